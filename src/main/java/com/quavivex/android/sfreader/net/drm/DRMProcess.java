/*
 * Runs the fetch-and-decode cycle for DRM tickets, leaving storage, the network client, the
 * decryption key and message text to subclasses. findContentTicket reads a stored ticket first and
 * falls back to requestContentTicket. That method asks the connection for a ticket, turns a null
 * reply or a non-"0" result into an exception, and stores the ticket only on success.
 * getContentTicket then decrypts those bytes with the key from getREX and parses them with
 * ContentTicketHandler. Product tickets follow the same request path, but failure is reported
 * through the returned response instead of being thrown.
 */
package com.quavivex.android.sfreader.net.drm;

import android.content.Context;

import com.quavivex.android.sfreader.data.drm.ContentTicket;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>DRMProcess:DRM流程处理类
 */
public abstract class DRMProcess {	
	private static final String TAG = DRMProcess.class.getSimpleName();
	
	protected Context context;
	
	public DRMProcess(Context context){
		this.context = context;
	}
	
	/**
	 * 请求ContentTicket并返回
	 * @param cid
	 * @throws ServerErrException
	 * @throws DRMException
	 */
	public DRMResponse requestContentTicket(String cid)throws ServerErrException,DRMException{
		DRMRequest request = new DRMRequest();
		request.cid = cid;
		request.requestType = DRMRequest.REQUEST_TYPE_CONTENT;
		
		DRMConnectInterface connect = getDRMConnect(context);
		DRMResponse response = connect.getTicket(request);
		if(response==null){
			throw new ServerErrException(getServerErrStr(context));
		}
		
		// resultCode defaults to an empty string, so an unset code fails this check rather than
		// throwing. The message comes from the subclass, and the raw code travels with the
		// exception.
		if(!response.resultCode.equals(DRMResponse.RESULT_CODE_OK)){
			throw new DRMException(getDrmResultStr(context, response.resultCode),response.resultCode);
		}
		
		//保存ContentTicket本地数据
		saveContentTicket(cid,response);
		return response;
	}
	
	/**
	 * 请求ProductTicket并返回
	 * @param pid
	 * @param cid
	 */
	public DRMResponse requestProductTicket(String pid,String cid){
		DRMRequest request = new DRMRequest();
		request.cid = cid;
		request.pid = pid;
		request.requestType = DRMRequest.REQUEST_TYPE_PRODUCT;
		
		DRMConnectInterface connect = getDRMConnect(context);
		DRMResponse response = connect.getTicket(request);

		// Nothing is thrown here: a null response or a failing code is returned to the caller
		// unchanged, and only a "0" reply is stored.
		if(response != null && response.resultCode.equals(DRMResponse.RESULT_CODE_OK)){
			//保存ProductTicket本地数据
		    saveProductTicket(cid,response);
		}
		return response;
	}
	
	/**
	 * 获取ct
	 * @param cid 
	 */
	public ContentTicket getContentTicket(String cid)throws ServerErrException,DRMException{
		// Returns null when no ticket bytes exist, and also when decryption or parsing fails,
		// because parserXml logs those errors instead of rethrowing them.
		ContentTicket t = null;
		byte[] content = findContentTicket(cid);
		if(content!=null){
			ContentTicketHandler h = new ContentTicketHandler();
			parserXml(h,content);
			t = h.getContentTicket();
		}
		return t;
	}
	
	/**
	 * 查询本地数据库查看Ticket,如果没有则向网络请求
	 * @param cid
	 * @throws ServerErrException
	 * @throws DRMException
	 */
	public byte[] findContentTicket(String cid) throws ServerErrException,DRMException{
		byte[] content = getContentTicketOnDB(cid);
		if(content == null){
			// The ticket is stored inside requestContentTicket, so once the subclass saves it, the
			// next lookup for the same cid is served from the database.
			DRMResponse response = requestContentTicket(cid);
			if(response!=null){
				content = response.content;
			}
		}
		return content;
	}
	
	/**
	 * 保存Ticket到本地数据库
	 * @param cid
	 * @param Response
	 */
	protected abstract void saveContentTicket(String cid,DRMResponse Response);
	//保存pt到数据
	protected abstract void saveProductTicket(String cid,DRMResponse response);
	/**
	 * 查询本地数据库的ticket
	 * @param cid
	 */
	protected abstract byte[] getContentTicketOnDB(String cid);	
	
	/**
	 * 获取REX
	 */
	protected abstract byte[] getREX();
	
	/**
	 * 创建DRMConnect连接
	 * @param context
	 */
	protected abstract DRMConnectInterface getDRMConnect(Context  context);
	
	/**
	 * 获取结果码文字
	 * @param context
	 * @param resultCode
	 */
	protected abstract String getDrmResultStr(Context context,String resultCode);
	/**
	 * 获取服务器异常文字
	 * @param context
	 */
	protected abstract String getServerErrStr(Context context);
	
	private void parserXml(DefaultHandler handler,byte[] content){
		byte[] temp = null;
		try {	
	        // The stored bytes are encrypted and are decrypted with the subclass key before
	        // parsing. A wrong key shows up here as an exception, which the catch blocks below
	        // only log.
	        temp = SimpleCrypto.decryptAES128(getREX(), content);
			InputStream is = new ByteArrayInputStream(temp);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// 不解析外部实体
			setFeatureQuietly(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureQuietly(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, handler);
			System.gc();
		} catch (ParserConfigurationException e) {
			LogUtil.e(TAG, "parserXml", e);
		} catch (SAXException e) {
			LogUtil.e(TAG, "parserXml", e);
		} catch (IOException e) {
			LogUtil.e(TAG, "parserXml", e);
		} catch (Exception e){
			LogUtil.e(TAG, "parserXml", e);
		}
	}
	
	/**
	 * Parsers that reject a feature throw from setFeature, and ignoring that lets parsing continue
	 * with the parser's default behaviour for it.
	 */
	private static void setFeatureQuietly(SAXParserFactory factory, String feature, boolean value){
		try {
			factory.setFeature(feature, value);
		} catch (Exception e) {
			// 解析器不支持该特性时忽略
		}
	}
}
