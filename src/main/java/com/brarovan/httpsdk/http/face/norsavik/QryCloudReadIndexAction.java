/*
 * Loads the cloud-read column index for one user from qryCloudReadIndex.do. The user ID goes in a
 * user-id header, and the account, enterprise ID and a cid built from both go in the parameters.
 * doResponseXml prints the raw reply, then reports a list of CloudReadColumn to the listener on
 * code 1000 and ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取云阅读栏目分类(包括云阅读的个人云)接口
 */
public class QryCloudReadIndexAction extends AbstractHttpPostNorsavik {
    public QryCloudReadIndexAction(Context context,long user_id, String accout, ActionListener listener) {
        super(context, "qryCloudReadIndex.do", listener);
        this.account = accout;
        this.userId=user_id;
    }

    private String account;
    private long userId;

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        header_map.put("user-id",String.valueOf(userId));
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);// 用户id
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        // The cid input is the account followed by the enterprise ID; "u1" and "E9" give "u1E9".
        parameter_map.put("cid", cid(account+AppConfig.getEnterpriseId()));
    }

    @Override
    public void doResponseXml(String result) {

        System.out.println("qryCloudReadIndex.do --> " + result);
        int resultCode=-1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode=jsonObject.getInt("resultCode");
            if (resultCode == 1000) {
                List<CloudReadColumn> columnList=new ArrayList<>();
                JSONArray jsonArray=jsonObject.getJSONArray("returnObject");
                // An empty returnObject array yields OK(null) rather than an empty list, so
                // callers must handle null.
                if(jsonArray!=null && jsonArray.length()>0) {
                    for (int y = 0; y < jsonArray.length(); y++) {

                        JSONObject obj = jsonArray.getJSONObject(y);
                        // 栏目封装完整
                        CloudReadColumn column = new CloudReadColumn();
                        // Each entry nests its name and ID inside a cloudReadColumn object, and
                        // the id is read as text.
                        column.columnName = obj.getJSONObject("cloudReadColumn").getString("columnName");
                        column.id = obj.getJSONObject("cloudReadColumn").getString("id");

                        // 辅助封装文件
                        ArrayList<CloudReadFile> files = new ArrayList<CloudReadFile>();
                        JSONArray arr = obj.getJSONArray("cloudReadFileList");
                        for (int i = 0; i < arr.length(); i++) {
                            obj = arr.getJSONObject(i);
                        }
                        column.files = files;
                        columnList.add(column);
                    }
                    listener.OK(columnList);
                }else listener.OK(null);
            } else {
                listener.ERROR(resultCode, result);
            }
        }catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(resultCode, result);
        }

    }

    @Override
    public void dispose() {

    }

}
