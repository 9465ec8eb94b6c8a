/*
 * Records a click on a target by posting to "addClick.do" through the AbstractHttpPostNorsavik
 * base. getParameter fills the form with account, client type, enterprise, target and position,
 * then adds a cid built by cid() from those same values joined in the same order. doResponseXml
 * parses the JSON reply and calls OK(true) only for resultCode 1000; other codes go to ERROR with
 * the ResultCode text.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

public class AddClickAction extends AbstractHttpPostNorsavik {
    private String targetValue;// 目标ID
    private String targetType;// 目标类型
    private int position;// 位置

    public AddClickAction(Context context, String targetValue, String targetType, int position, ActionListener listener) {
        super(context, "addClick.do", listener);
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.position = position;
    }

    /**
     * Adds no headers beyond what the base class sends.
     */
    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", ActionConstant.phone_number);
        parameter_map.put("clientType", "ZQSW_Android_1_4_1");
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("targetValue", targetValue);
        parameter_map.put("targetType", targetType);
        parameter_map.put("position", String.valueOf(position));

        // The pieces are joined without separators, so targetValue "42", targetType "book" and
        // position 3 end the string in "42book3"; a null field is joined as the text "null".
        String temp = ActionConstant.phone_number + "ZQSW_Android_1_4_1" + AppConfig.getEnterpriseId() + targetValue + targetType + position;
        parameter_map.put("cid", cid(temp));
    }

    @Override
    public void doResponseXml(String xml) {
        println("addClick --> " + xml);

        // If the body is not JSON or has no resultCode, the exception is printed and ERROR gets -1.
        try {
            JSONObject txtjsonObject = new JSONObject(xml);
            int resultCode = txtjsonObject.getInt("resultCode");
            if (resultCode == 1000) { // 成功
                listener.OK(true);
            } else { // 返回码不正确
                listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(-1, e.toString());
        }
    }

    /**
     * Holds nothing that needs releasing.
     */
    @Override
    public void dispose() {
    }

}
