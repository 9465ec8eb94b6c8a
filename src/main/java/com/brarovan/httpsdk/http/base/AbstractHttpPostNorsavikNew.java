/*
 * Posts the subclass's parameters as form fields to a /zqswserver/ action path using the
 * commons-httpclient PostMethod API and treats the reply as JSON. doHttp copies each header from
 * getHeader(), fills parameter_map through getParameter and sets each entry on the method,
 * executes it, and reads the body line by line as UTF-8. On status 200 a resultCode of 1003
 * broadcasts an Intent with the login time, action and package name, while any other value goes to
 * doResponseXml. Other statuses and exceptions (as -3) go to HTTPERROR, and the finally block
 * releases the connection and then runs DoDispose.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;
import android.content.Intent;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logic.util.AppConfig;
import logic.util.Utils;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public abstract class AbstractHttpPostNorsavikNew
  extends AbstractHttpBase
{
  public AbstractHttpPostNorsavikNew(Context context, String action, ActionListener listener)
  {
    super(context, action, listener);
    this.action = action;
  }
  
  private HttpClient httpClient;
  private HttpPost requestPost;
  private HttpResponse response;
  private HashMap<String, String> parameter_map = new HashMap();
  private String action;

  
  public abstract void getParameter(HashMap<String, String> parameter_map);
  
  public abstract void doResponseXml(String xml);

  
  protected String getUrl()
  {
	// Parameters travel in the request body, so the URL is only the server, the /zqswserver/
	// prefix and the action.
	return ActionConstant.server + "/zqswserver/" + this.action;
  }
  
  /**
   * Keyed by the login token when Utils.isNotEmpty accepts it, otherwise by a fixed key; the
   * result comes from Base64.base64Encode with UTF-8.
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
    PostMethod postMethod = null;
    try {
      org.apache.commons.httpclient.HttpClient httpClient = new org.apache.commons.httpclient.HttpClient();
      postMethod = new PostMethod(getUrl());
      Iterator it = getHeader().entrySet().iterator();
      while(it.hasNext()){
    	  Map.Entry entry =  (Map.Entry)it.next();
    	  println("key:"+entry.getKey()+" value:"+entry.getValue());
    	  postMethod.addRequestHeader((String)entry.getKey(), (String)entry.getValue());
      }
      getParameter(this.parameter_map);
      if ((this.parameter_map != null) && (!this.parameter_map.isEmpty())) {
    	  Iterator iterator = parameter_map.entrySet().iterator();
    	  while(iterator.hasNext()){
    		  Map.Entry parameter_entry =  (Map.Entry)iterator.next();
    		  println("parameter_map --> key:"+parameter_entry.getKey()+",--value:"+parameter_entry.getValue());
    		  // setParameter replaces any earlier value under the same name, so each key yields
    		  // one form field.
    		  postMethod.setParameter((String)parameter_entry.getKey(), (String)parameter_entry.getValue());
    	  }
	  }
      httpClient.executeMethod(postMethod);
      InputStream inputStream = postMethod.getResponseBodyAsStream();      
      // readLine drops line terminators and each line is re-added with a newline, so a reply of a,
      // CRLF, b becomes a, LF, b, LF; JSON parsing ignores the extra trailing whitespace.
      BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); 
      StringBuffer buf = new StringBuffer(); 
      String line = null; 
      while ((line = br.readLine()) != null) { 
    	  buf.append(line).append("\n"); 
      } 
      // Closing the reader ends the body stream; the headers and status read below come from the
      // method object, not from the stream.
      br.close();
      System.err.println(action+"-->" + buf.toString());
      String str = buf.toString();
      Header[] headers = postMethod.getResponseHeaders();
      for (Header header : headers)
      {
        println("[header]:" + header.getName() + " " + header.getValue());
      }
      int code = postMethod.getStatusLine().getStatusCode();
      println(this.action + "code:" + code);
      if (code == 200)
      {
        JSONObject jsonObject = new JSONObject(str);
        // A missing or non-numeric resultCode makes getInt throw JSONException, reported as
        // HTTPERROR(-3).
        int resultCode = jsonObject.getInt("resultCode");
        // 1003: the session was taken over by a login elsewhere
        if (resultCode == 1003)
        {
          println("++++++" + this.action + "抢登了:" + str);
          long ase_login_time;
          try {
        	  JSONObject returnObject = jsonObject.getJSONObject("returnObject");
        	  ase_login_time = returnObject.getLong("time");
        	} catch (Exception e) {
        	  ase_login_time = System.currentTimeMillis();
        	}
        	// Receivers get only the login time, action and package name, with no tag extra, and
        	// doResponseXml is not called for 1003.
        	Intent intent = new Intent("zqsw_exception_login_string");
        	intent.putExtra("ase_login_time", ase_login_time);
        	intent.putExtra("action", this.action);
        	intent.putExtra("packageName",AppConfig.getPackageName());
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
      HTTPERROR(-3, e);
    }
    finally
    {
      // releaseConnection returns the connection held by the method; it runs after both success
      // and failure, and before DoDispose.
      if (postMethod != null) {
        postMethod.releaseConnection();
      }
      DoDispose();
    }
  }
  
  /**
   * Clears parameter_map, the header map and the listener, then calls the base dispose() and drops
   * the context.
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
