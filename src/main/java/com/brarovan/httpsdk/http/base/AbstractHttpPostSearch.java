/*
 * Posts name-value pairs as a URL-encoded form to a /zqswserver/ action path with the
 * commons-httpclient API and hands the response body to doResponseXml on status 200. The subclass
 * fills a five-slot NameValuePair array through getParametersBody, and getData returns that array
 * as the request body. Headers from getHeader() are added except Content-Type, which is fixed to
 * the form type with UTF-8. Non-200 codes go to HTTPERROR with that code and exceptions with -3,
 * and the finally block releases the connection before DoDispose clears state.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;

import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.client.methods.HttpPost;

public abstract class AbstractHttpPostSearch
	extends AbstractHttpBase
{
	private HashMap<String, String> parameter_map = new HashMap();
	/**
	 * Fixed at five slots; getParametersBody writes into this array in place and it is sent as is.
	 */
	private NameValuePair[] data = new NameValuePair[5];
	private String action;
	
	public AbstractHttpPostSearch(Context context, String action, ActionListener listener)
	{
	    super(context, action, listener);
	    this.action = action;
	}

	public abstract void getParametersBody(NameValuePair[] data);
	
	public abstract void doResponseXml(String xml);
	  
	protected String getUrl(){
		return ActionConstant.server + "/zqswserver/" + this.action;
	}
	
	/**
	 * Calls the subclass to fill the array and returns the same instance, so the body is whatever
	 * the subclass left in it.
	 */
	protected NameValuePair[] getData(){
		getParametersBody(this.data);
		return this.data;
	}
	
	protected String cid(String value) {
	  return Base64.base64Encode(value, "CID_KEY_PLACEHOLDER", "UTF-8");
	}
	
	@Override
	protected void doHttp()
	{
  
	  PostMethod postMethod = null;
	  try {
		  this.httpClient = new HttpClient();
		  postMethod = new PostMethod(getUrl());
		  postMethod.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		  Iterator it = getHeader().entrySet().iterator();
		  Map.Entry entry;
		  while(it.hasNext()){
			  entry =  (Map.Entry)it.next();
			  // the form Content-Type above is kept over the one in the header map
			  if (!entry.getKey().equals("Content-Type")) {
					postMethod.addRequestHeader((String)entry.getKey(), (String)entry.getValue());
			  }
		  }
		  postMethod.setRequestBody(getData());
		  // executeMethod returns the HTTP status code directly.
		  int code = this.httpClient.executeMethod(postMethod);
		  println("code:" + code);
		  if (code == 200)
		  {
			  // getResponseBodyAsString decodes the body using the charset from the response's
			  // Content-Type.
			  doResponseXml(postMethod.getResponseBodyAsString());
		  }
		  else
		  {
			 HTTPERROR(code, null);
		  }
      } catch (Exception e) {
    	  HTTPERROR(-3, e);
      } finally {
    	  if (postMethod != null) {
    		  postMethod.releaseConnection();
    	  }
    	  DoDispose();
      }
	}
	
	/**
	 * Empty override, so this class adds no headers through this hook.
	 */
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}

	/**
	 * Empty override, so the dispose() call at the end of DoDispose does nothing here unless a
	 * subclass overrides it again.
	 */
	@Override
	public void dispose() {
		
	}
	
	/**
	 * Runs in finally after releaseConnection and drops the client reference, both maps, the
	 * listener and the context.
	 */
	private void DoDispose()
	{
		if (this.requestPost != null) {
			this.requestPost.abort();
		}
		if (this.httpClient != null) {
			this.httpClient = null;
		}
		
		if (this.parameter_map != null)
	    {
	      this.parameter_map.clear();
	      this.parameter_map = null;
	    }
	    if (this.header_map != null)
	    {
	      this.header_map.clear();
	      this.header_map = null;
	    }
	    if (this.listener != null) {
	      this.listener = null;
	    }
	    dispose();
	    this.context = null;
	}

	private HttpClient httpClient;
	private HttpPost requestPost;
}
