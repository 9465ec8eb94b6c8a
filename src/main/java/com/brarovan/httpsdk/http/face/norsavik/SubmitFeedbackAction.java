package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPost;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

/**
 * 反馈信息
 *  
 */
public class SubmitFeedbackAction extends AbstractHttpPost{

	private String feedbackContent;
	
	public SubmitFeedbackAction(Context context, String feedbackContent,ActionListener listener) {
		super(context, "submitFeedback", listener);
		this.feedbackContent = feedbackContent;
	}

	/*InputValue ----
    
    <feedbackContent>反馈内容</feedbackContent>
    
    ExampleXML : 
    <?xml version="1.0" encoding="UTF-8"?>
    <SubmitFeedbackReq>
       <feedbackContent>测试反馈</feedbackContent> 
    </SubmitFeedbackReq>*/
	@Override
	protected void doRequestXml(StringBuffer sb) {
		// The request body is XML, built by this class instead of a parameter map.
		sb.append("<SubmitFeedbackReq>");
		// A null feedbackContent stays null after escaping, and string concatenation then writes
		// the text "null" into the element.
		sb.append("<feedbackContent>" + escapeXml(feedbackContent) + "</feedbackContent>");
		sb.append("</SubmitFeedbackReq>");
	}

	/** Escapes XML markup characters in user text; null stays null. */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & must be replaced first. Otherwise the & in &lt; would be escaped again. Example: a<b&c
		// becomes a&lt;b&amp;c. Quotes are left alone because the text is element content.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/*ExampleXML : 
     <?xml version="1.0" encoding="UTF-8"?>
     <Response>
        <result>0</result> 
        <resultCode>0</resultCode>
        <resultStr>成功</resultStr>
        <TimeStamp>1339122481153</TimeStamp>
        <SignInfo>C5A936182758216972F86AB68DF99793</SignInfo>
     </Response>*/
	@Override
	public void doResponseXml(int resultCode ,String TimeStamp,String xml) {
		println("resultCode:"+resultCode+" xml:"+xml);
		// For this XML interface success is resultCode 0, not 1000 as in the JSON actions.
		if (resultCode == 0) {
			listener.OK("SubmitFeedbackAction");
		} else {
			listener.ERROR(resultCode,ResultCode.getResultText(resultCode) );
		}
	}

	@Override
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see com.brarovan.httpsdk.http.base.AbstractHttpPost#doRequestHeader(java.util.HashMap)
	 */
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}
}
