/*
 * Sends a body-less POST to a /zqswserver/ action path whose query string is built from parameters
 * the subclass fills through getParameter. doHttp adds each header from getHeader(), executes the
 * request, and on status 200 passes the result-code header (or -1 when absent) and the UTF-8 body
 * to doResponseXml. Other codes and any exception (as -3) go to HTTPERROR. cid, available to
 * subclasses, encodes a value with Base64.base64Encode under a fixed key, and DoDispose runs in
 * finally to clear the client, parameter and header maps, listener and context.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;

import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpPostForLogin
  extends AbstractHttpBase
{
  public AbstractHttpPostForLogin(Context context, String action, ActionListener listener)
  {
    super(context, action, listener);
    // Kept in a private field so getUrl can append it to the path.
    this.action = action;
  }
  
  private HashMap<String, String> parameter_map = new HashMap();
  private String action;
  
  /**
   * Called from getUrl with the shared map; entries put here become query parameters.
   */
  public abstract void getParameter(HashMap<String, String> parameter_map);
  
  public abstract void doResponseXml(int resultCode, String xml);

  /**
   * Example: action "login" with entries a=1 and b=2 gives server + "/zqswserver/login?a=1&b=2";
   * the loop leaves a trailing '&' that substring removes. Order follows HashMap iteration, keys
   * and values are appended as given with no encoding, and an empty map adds no '?' at all.
   * Characters URI.create rejects make it throw, which doHttp reports as HTTPERROR(-3).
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
    return ActionConstant.server + "/zqswserver/" + this.action + url;
  }
  
  protected String cid(String value) {
	  return Base64.base64Encode(value, "CID_KEY_PLACEHOLDER", "UTF-8");
  }
  
  @Override
  protected void doHttp()
  {
    try {
      this.httpClient = new DefaultHttpClient(this.params);
      this.requestPost = new HttpPost(URI.create(getUrl()));
      Iterator it = getHeader().entrySet().iterator();
      while(it.hasNext()){
    	  Map.Entry entry =  (Map.Entry)it.next();
    	  println("key:"+entry.getKey()+" value:"+entry.getValue());
    	  this.requestPost.addHeader((String)entry.getKey(), (String)entry.getValue());
      }
      this.response = this.httpClient.execute(this.requestPost);
      // The entity is taken here but only read in the 200 branch.
      HttpEntity httpEntity = this.response.getEntity();
      Header[] headers = this.response.getAllHeaders();
      for (Header header : headers)
      {
    	println("[header]:" + header.getName() + " " + header.getValue());
      }
      int code = this.response.getStatusLine().getStatusCode();
      println("code:" + code);
      if (code == 200)
      {
        try
        {
          this.resultCode = this.response.getFirstHeader("result-code").getValue();
        }
        catch (NullPointerException ex)
        {
        }
        // Only the result-code header is read here; a non-numeric value makes parseInt throw and
        // ends as HTTPERROR(-3).
        doResponseXml(Integer.parseInt(Util.isEmpty(this.resultCode) ? "-1" : this.resultCode), new String(EntityUtils.toByteArray(httpEntity), "UTF-8"));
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
  
  private HttpClient httpClient;
  private HttpResponse response;
  private HttpPost requestPost;
  private String resultCode;

  
  /**
   * Also empties and nulls parameter_map, so the query parameters are gone once the request ends.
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
