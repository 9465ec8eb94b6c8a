/*
 * Sends a POST with its parameters in the query string to a /zqswserver/ action path and treats
 * the body as JSON. Subclasses fill the query through getParameter, can add tracking parameters
 * with BuriedPoint and a from_tag header with BuriedPoint_Banner before doHttp runs, and receive
 * the raw body in doResponseXml. On status 200 the body's resultCode decides the path: 1003
 * broadcasts an Intent with the login time, action and package name instead of calling
 * doResponseXml, and every other value reaches doResponseXml. Non-200 codes and exceptions (as -3)
 * go to HTTPERROR, and DoDispose clears all state in finally.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;
import android.content.Intent;

import base.tina.core.log.LogPrinter;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logic.util.AppConfig;
import logic.util.Utils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class AbstractHttpPostNorsavik
  extends AbstractHttpBase
{
  public AbstractHttpPostNorsavik(Context context, String action, ActionListener listener)
  {
    super(context, action, listener);
    this.action = action;
  }

  private HttpClient httpClient;
  private HttpPost requestPost;
  private HttpResponse response;
  /**
   * Milliseconds since the epoch, taken when the instance is created and readable by subclasses.
   */
  protected long timeStamp = System.currentTimeMillis();
  private HashMap<String, String> parameter_map = new HashMap();
  private String action;
  
  public abstract void getParameter(HashMap<String, String> parameter_map);
  
  public abstract void doResponseXml(String xml);
  
  /**
   * Maps "0" to "1" and every other value to "2"; a null type throws NullPointerException.
   */
  protected String getVersionType(String type)
  {
	if (type.equals("0")) {
	  return "1";
	} else {
  	  return "2";
	}
  }
  
  /**
   * getParameter runs on every call and doHttp calls this twice, so the subclass fills the same
   * map twice; putting the same keys again overwrites them. Example: entries id=5 and t=2 give
   * server + "/zqswserver/" + action + "?id=5&t=2" after the trailing '&' is cut, in HashMap
   * iteration order.
   */
  protected String getUrl()
  {
    String url = "";
    getParameter(this.parameter_map);
    if ((this.parameter_map != null) && (!this.parameter_map.isEmpty()))
    {
      url = url + "?";
      for (Map.Entry<String,String> entry : parameter_map.entrySet()) {
			url = url + entry.getKey() + "=" + entry.getValue() + "&";
      }
      url = url.substring(0, url.length() - 1);
    }
    System.out.println(" -->" + url);
    return ActionConstant.server + "/zqswserver/" + this.action + url;
  }
  
  
  /**
   * Must run before doHttp, since DoDispose nulls parameter_map and the header map afterward. Only
   * positive ids are added: (3, 0, 7) adds firstSortId=3 and columnId=7 and leaves secondSortId
   * out, and these entries then join the query string that getUrl builds.
   */
  public void BuriedPoint(int firstSortId, int secondSortId, int columnId)
  {
	  LogPrinter.d("BuriedPoint", this.header_map.get("Action") + "firstSortId :" + firstSortId + " !secondSortId:" + secondSortId  + "|columnId:" + columnId);
	  if (firstSortId > 0) {
		  this.parameter_map.put("firstSortId", String.valueOf(firstSortId));
	  }
	  if (secondSortId > 0) {
		  this.parameter_map.put("secondSortId", String.valueOf(secondSortId));
	  }
	  if (columnId > 0) {
		  this.parameter_map.put("columnId", String.valueOf(columnId));
	  }
  }
  
  /**
   * Puts from_tag into the inherited header map only when Utils.isNotEmpty accepts the value; like
   * BuriedPoint it reads header_map, so it has to be called before DoDispose nulls it.
   */
  public void BuriedPoint_Banner(String erom_tag_enum)
  {
	  LogPrinter.d("BuriedPoint_Banner", this.header_map.get("Action") + "erom_tag_enum :" + erom_tag_enum);
	  if(Utils.isNotEmpty(erom_tag_enum))
	  this.header_map.put("from_tag", erom_tag_enum);
  }
  
  /**
   * Uses the current login token as the encoding key when one is set, otherwise a fixed key; the
   * value, key and UTF-8 charset are passed to Base64.base64Encode.
   */
  protected String cid(String value) {
	if (Utils.isNotEmpty(ActionConstant.login_token))  {
        return Base64.base64Encode(value, ActionConstant.login_token, "UTF-8");
    } else {
    	return Base64.base64Encode(value, "CID_KEY_PLACEHOLDER", "UTF-8");
    }
  }

  
  @Override
  protected void doHttp()
  {
    try {
      this.httpClient = new DefaultHttpClient(this.params);
      System.out.println("url:"+getUrl());
      this.requestPost = new HttpPost(URI.create(getUrl()));
      Iterator it = getHeader().entrySet().iterator();
      while(it.hasNext()){
    	  Map.Entry entry =  (Map.Entry)it.next();
    	  println("key:"+entry.getKey()+" value:"+entry.getValue());
    	  this.requestPost.addHeader((String)entry.getKey(), (String)entry.getValue());
      }
      this.response = this.httpClient.execute(this.requestPost);
      // The body is read as a string before the status check, so it is consumed even for non-200
      // replies.
      String str = EntityUtils.toString(this.response.getEntity());
      Header[] headers = this.response.getAllHeaders();
      for (Header header : headers) {
        println("[header]:" + header.getName() + " " + header.getValue());
      }
      int code = this.response.getStatusLine().getStatusCode();
      println(this.action + "code:" + code);
      if (code == 200)
      {
        JSONObject jsonObject = new JSONObject(str);
        // getInt throws JSONException when resultCode is missing or not numeric, and a body that
        // is not a JSON object fails in the constructor; both end as HTTPERROR(-3).
        int resultCode = jsonObject.getInt("resultCode");
        // 1003: the session was taken over by a login elsewhere
        if (resultCode == 1003)
        {
        	println("++++++" + this.action + "抢登了:" + str);
        	// Taken from returnObject.time when present; any failure to read it falls back to the
        	// current time, so the broadcast always carries a time.
        	long time;
			try {
        	  JSONObject returnObject = jsonObject.getJSONObject("returnObject");
        	  time = returnObject.getLong("time");
        	} catch (Exception e) {
        	  time = System.currentTimeMillis();
        	}
        	Intent intent = new Intent("zqsw_exception_login_string");
        	intent.putExtra("tag", "AbstractHttpBase");
        	intent.putExtra("ase_login_time", time);
        	intent.putExtra("action", this.action);
        	intent.putExtra("packageName",AppConfig.getPackageName());
        	// In this branch neither doResponseXml nor HTTPERROR is called; the broadcast is the
        	// only signal.
        	this.context.sendBroadcast(intent);
        }
        else
        {
          doResponseXml(str);
        }
      }
      else
      {
        HTTPERROR(code, null);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      HTTPERROR(-3, e);
    }
    finally
    {
      DoDispose();
    }
  }
  
  /**
   * Runs from finally after every outcome; abort and shutdown release the connection and client
   * before the maps, listener and context are dropped.
   */
  private void DoDispose()
  {
    if (this.response != null) {
      this.response = null;
    }
    if (this.requestPost != null) {
      this.requestPost.abort();
    }
    if (this.httpClient != null) {
      this.httpClient.getConnectionManager().shutdown();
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
}
