/*
 * Fetches one page of cloud-read files for a column from qryCloudReadListByColumnId.do. The
 * constructor stores the account, column and paging values. getParameter sends them with the
 * enterprise ID and a cid over all of them. doResponseXml builds a CloudReadColumn holding the
 * page counters and the parsed files and passes it to the listener's OK on code 1000; otherwise it
 * calls ERROR with the raw body.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取云阅读文件列表接口
 */
public class QryCloudReadListByColumnIdAction extends AbstractHttpPostNorsavik {
    public QryCloudReadListByColumnIdAction(Context context, String accout,String columnId,int pageNum,int length,ActionListener listener) {
        super(context, "qryCloudReadListByColumnId.do", listener);
        this.account = accout;
        this.columnId=columnId;
        this.pageNum=pageNum;
        this.length=length;
    }

    private String account,columnId;
    private int pageNum,length;


    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);// 用户id
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());// 企业ID     String
        parameter_map.put("columnId", columnId);// 栏目ID
        parameter_map.put("pageNum",String.valueOf(pageNum));// 分页参数  分页参数，第几页    INT
        parameter_map.put("length", String.valueOf(length));// 分页参数  分页参数，每页多少条    INT
        // The cid input joins the values with no separator: account "u1", enterprise "E", column
        // "7", page 2 and length 10 give "u1E7210".
        parameter_map.put("cid", cid(account + AppConfig.getEnterpriseId()+columnId+pageNum+length));
    }

    @Override
    public void doResponseXml(String result) {

        // Prints the raw reply to standard output before parsing.
        System.out.println("qryCloudReadListByColumnId.do --> " + result);
        int resultCode=-1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode=jsonObject.getInt("resultCode");
            if (resultCode == 1000) {
                JSONObject obj = jsonObject.getJSONObject("returnObject");
                // 封装完整响应体的Module(含文件和分页根据器data和page)
                CloudReadColumn module = new CloudReadColumn();
                // The four page counters come from the page object inside returnObject and must
                // all be integers.
                module.page = obj.getJSONObject("page").getInt("page");
                module.pageNum = obj.getJSONObject("page").getInt("pageNum");
                module.totalNum = obj.getJSONObject("page").getInt("totalNum");
                module.totalPage = obj.getJSONObject("page").getInt("totalPage");

                // 辅助封装文件
                ArrayList<CloudReadFile> files = new ArrayList<CloudReadFile>();
                // The file array is fetched before the loop because obj is reused for each entry
                // from here on and no longer points at returnObject.
                JSONArray arr = obj.getJSONArray("cloudReadFileList");
                for (int i = 0; i < arr.length(); i++) {
                    obj = arr.getJSONObject(i);
                    CloudReadFile file = new CloudReadFile();
                    file.coverUrl = obj.getString("coverUrl");// 封面地址
                    // id, createTime and originalSize are read as long; every key in this block is
                    // required, so one missing field sends the whole reply to ERROR.
                    file.id = obj.getLong("id");// 资源ID
                    file.longDesc = obj.getString("longDesc");// 介绍
                    file.pages = obj.getInt("pages");// 页数
                    file.pdfFileUrl = obj.getString("pdfFileUrl");//文件地址
                    file.shortDesc = obj.getString("shortDesc");//简介
                    file.title = obj.getString("title");//题目
                    file.createTime = obj.getLong("createTime");//创建时间
                    file.commentNum = obj.getInt("commentNum");//评论数量
                    file.priseNum = obj.getInt("priseNum");//赞的数量
                    file.originalExt = obj.getString("originalExt");//源文件后缀名
                    file.originalSize  = obj.getLong("originalSize");//源文件大小
                    files.add(file);
                }
                module.files = files;
                listener.OK(module);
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
