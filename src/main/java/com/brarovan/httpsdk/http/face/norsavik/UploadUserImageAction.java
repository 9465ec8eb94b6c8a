/*
 * Uploads the file at a given path as the user's avatar through uploadUserImage.do, using the
 * file-upload base class. That class takes the body from getFile and the form fields from
 * getParameter. On resultCode 1000 the returnObject string goes to listener.OK. Other codes map to
 * ResultCode text.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpURLPostForFile;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传用户头像
 *
 */
public class UploadUserImageAction extends AbstractHttpURLPostForFile {

    private String path;

    public UploadUserImageAction(Context mContext, String path, ActionListener listener) {
        super(mContext, "uploadUserImage.do", listener);
        this.path = path;
    }


    /* OutputValue ----
    returnObject ---- 图片的URL地址
    */
    @Override
    protected void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", ActionConstant.phone_number);
        // This cid comes from Base64.base64Encode over the phone number and the login token.
        // ActionConstant.login_token must already be set, which a successful UserLoginAction does.
        parameter_map.put("cid", Base64.base64Encode(ActionConstant.phone_number, ActionConstant.login_token,
                "UTF-8"));

    }

    @Override
    protected File getFile() {
        // A new File is built on each call. Nothing here checks that the path exists.
        return new File(path);
    }

    @Override
    public void doResponseXml(String xmlString) {
        println(xmlString);
        try {
            JSONObject jObject = new JSONObject(xmlString);
            int result = jObject.getInt("resultCode");
            if (result == 1000) {
                // This local shadows the path field. It holds the returnObject string from the
                // server, not the local file path.
                String path = jObject.getString("returnObject");
                listener.OK(path);
            } else {
                listener.ERROR(result, ResultCode.getResultText(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing resultCode or returnObject, is reported as -1.
            listener.ERROR(-1, "失败");
        }
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void dispose() {
    }
}
