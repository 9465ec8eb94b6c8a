/*
 * Looks up an enterprise by ID through qryEnterpriseInfoByEnterpriseId.do and gives the listener
 * only its enterpriseName string on code 1000. Unlike the other actions here, a failure carries a
 * message instead of the raw body: the text ResultCode returns for a non-1000 code, or a fixed
 * failure text when parsing throws.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 根据企业ID获取企业信息接口
 */
public class QryEnterpriseInfoByEnterpriseIdAction extends AbstractHttpPostNorsavik {
    private String enterpriseId;

    public QryEnterpriseInfoByEnterpriseIdAction(Context context, String enterpriseId, ActionListener listener) {
        super(context, "qryEnterpriseInfoByEnterpriseId.do", listener);
        this.enterpriseId = enterpriseId;
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("enterpriseId", enterpriseId);// 企业ID String
        // cid is computed from the enterprise ID alone.
        parameter_map.put("cid", cid(enterpriseId));
    }

    @Override
    public void doResponseXml(String result) {
        println("qryEnterpriseInfoByEnterpriseId.do --->"+result);
        int resultCode=-1;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            resultCode=jsonObject.getInt("resultCode");
            if (resultCode == 1000) {
                JSONObject returnObject = jsonObject.getJSONObject("returnObject");

                String entname = returnObject.getString("enterpriseName");
                listener.OK(entname);
            } else {
                listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(resultCode, "失败");
        }
    }

    @Override
    public void dispose() {

    }

}
