/*
 * Requests one page of card order records from qryEcardOrderRecorderList.do and turns the JSON
 * reply into a QyCardColumninfos. getParameter fills the form with the account, time stamp, paging
 * values, enterprise id and a cid built from those values. doResponseXml calls listener.OK on
 * resultCode 1000 and listener.ERROR otherwise. Page counters come from the nested
 * returnObject.page object, while the records come from returnObject.cardList, which Gson reads
 * into QyCardRecordInfo beans.
 */
package logic.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.QyCardColumninfos;
import logic.bean.QyCardRecordInfo;
import logic.util.AppConfig;

import org.json.JSONObject;

public class QryEcardOrderRecorderListAction extends AbstractHttpPostNorsavik {

    /**
     * Page index and page size, set once in the constructor and sent to the server unchanged as
     * pageNum and length.
     */
    private int pageNum;
    private int length;

    public QryEcardOrderRecorderListAction(Context context, int pageNum, int length,
            ActionListener listener) {
        super(context, "qryEcardOrderRecorderList.do", listener);
        this.pageNum = pageNum;
        this.length = length;

    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", ActionConstant.phone_number);
        parameter_map.put("timeStamp", String.valueOf(timeStamp));
        parameter_map.put("pageNum", String.valueOf(pageNum));
        parameter_map.put("length", String.valueOf(length));
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        // The cid input is plain string concatenation in the same order as the fields above; for
        // example pageNum 2 and length 10 append "210" after the account and enterprise id.
        parameter_map.put("cid", cid(ActionConstant.phone_number + AppConfig.getEnterpriseId()
                + pageNum + length));
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void doResponseXml(String result) {
        println(result);
        // Starts at -1, so a reply that fails to parse before resultCode is read reports -1 to
        // listener.ERROR with the fixed failure text.
        int resultCode = -1;
        try {
            JSONObject returnObject = new JSONObject(result);
            resultCode = returnObject.getInt("resultCode");
            if (resultCode == 1000) {

                // QyCardColumninfos
                QyCardColumninfos qyCardColumninfos = new QyCardColumninfos();
                JSONObject page = returnObject.getJSONObject("returnObject").getJSONObject("page");
                qyCardColumninfos.setTotalPage(page.getInt("totalPage"));
                qyCardColumninfos.setPage(page.getInt("page"));
                qyCardColumninfos.setPageNum(page.getInt("pageNum"));
                qyCardColumninfos.setTotalNum(page.getInt("totalNum"));

                // QyCardRecordInfo
                @SuppressWarnings("unused")
                List<QyCardRecordInfo> qyCardRecordInfos = new ArrayList<QyCardRecordInfo>();
                Gson gson = new Gson();

                // cardList is taken as a raw string and handed to Gson with a TypeToken so the
                // List element type is known despite erasure.
                qyCardRecordInfos = gson.fromJson(returnObject.getJSONObject("returnObject")
                        .getString("cardList"), new TypeToken<List<QyCardRecordInfo>>() {
                }.getType());

                qyCardColumninfos.setCardList(qyCardRecordInfos);

                listener.OK(qyCardColumninfos);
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
