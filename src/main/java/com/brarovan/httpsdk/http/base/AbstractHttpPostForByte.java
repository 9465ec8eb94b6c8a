/*
 * Runs the same request cycle as the XML variant, but the subclass supplies the raw body bytes
 * through getRequsetByte instead of XML elements. doHttp adds each header from getHeader(), sends
 * the bytes as a fixed-length entity to the portal API path, and on status 200 passes the
 * result-code header (or -1), the TimeStamp header and the UTF-8 body to doResponseXml. Non-200
 * codes and exceptions (as -3) go to HTTPERROR, and DoDispose releases the connection and clears
 * shared state in finally.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;

import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpPostForByte
  extends AbstractHttpBase
{
  public AbstractHttpPostForByte(Context context, String action, ActionListener listener)
  {
    super(context, action, listener);
  }
  
  public abstract void doResponseXml(int resultCode, String timeStamp, String xml);

  /**
   * Must return a non-null array: its length sets the entity length, and a null result makes the
   * ByteArrayInputStream constructor throw, which is reported as HTTPERROR(-3).
   */
  protected abstract byte[] getRequsetByte();
  
  public String getUrl(){
    return ActionConstant.server + "/portalapi/portalapi";
  }
  
  @Override
  protected void doHttp()
  {
    try {
      this.httpClient = new DefaultHttpClient(this.params);
      this.requestPost = new HttpPost(URI.create(getUrl()));
      Iterator it = getHeader().entrySet().iterator();
      Map.Entry entry;
      while(it.hasNext()){
    	  entry =  (Map.Entry)it.next();
    	  println("key:"+entry.getKey()+" value:"+entry.getValue());
    	  this.requestPost.addHeader((String)entry.getKey(), (String)entry.getValue());
      }
      byte[] bt = getRequsetByte();
      InputStream instream = new ByteArrayInputStream(bt);
      InputStreamEntity inputStreamEntity = new InputStreamEntity(instream, bt.length);
      this.requestPost.setEntity(inputStreamEntity);
      this.response = this.httpClient.execute(this.requestPost);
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
          // A missing header makes getFirstHeader return null; the NullPointerException is ignored
          // and resultCode keeps its previous value.
          this.resultCode = this.response.getFirstHeader("result-code").getValue();
        }
        catch (NullPointerException ex)
        {
        }
        try
        {
          this.timeStamp = this.response.getFirstHeader("TimeStamp").getValue();
        }
        catch (NullPointerException ex)
        {
        }
        // Example: result-code "0" passes 0, no header passes -1, and "abc" throws
        // NumberFormatException and ends in HTTPERROR(-3, e).
        doResponseXml(Integer.parseInt(Util.isEmpty(this.resultCode) ? "-1" : this.resultCode), this.timeStamp, new String(EntityUtils.toByteArray(this.response.getEntity()), "UTF-8"));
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
      DoDispose();
    }
  }
  
  private HttpClient httpClient;
  private HttpResponse response;
  private HttpPost requestPost;
  private String resultCode;
  private String timeStamp;


  /**
   * Called once per doHttp from finally; after it the listener, header map and context fields are
   * null and the client's connection manager is shut down.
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
