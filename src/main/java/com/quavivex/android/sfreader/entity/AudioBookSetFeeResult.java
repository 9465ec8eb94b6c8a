/*
 * Holds the outcome of asking for an audiobook fee or authorization URL. It keeps the phone number
 * and audio id used, the fee URL returned, and a status code with its message. The status code is
 * kept as text and is meant to be compared against the RESULT_ constants.
 */
package com.quavivex.android.sfreader.entity;

public class AudioBookSetFeeResult {
    // 参数或返回值错误
    public static final String RESULT_PARAM_ERROR = "0";
    // 从运营商获取订购链接或 鉴权 FeeURL 成功
    public static final String RESULT_FEE_URL_SUCCESS = "1";
    // 从运营商获取订购链接或 鉴权 FeeURL 失败
    public static final String RESULT_FEE_URL_FAILD = "2";
    // 验证过程中失败，已订购此本书籍
    public static final String RESULT_ORDERED_FAILD = "3";
    // 异常
    public static final String RESULT_EXTRAORDINARILY = "99";

    private String phoneNum;
    private String audioId;
    // 从运营商获取订购链接
    private String feeUrl;
    // 参数或返回值
    private String returuValue;
    // 返回值内容
    private String returnMsg;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    /**
     * Returns the status as text, for example "3" when the book was already ordered. Compare it
     * with the RESULT_ constants using equals, since they are strings.
     */
    public String getReturuValue() {
        return returuValue;
    }

    public void setReturuValue(String returuValue) {
        this.returuValue = returuValue;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    @Override
    public String toString() {
        return "AudioBookSetBuyResult [" +
                "phoneNum="
                + phoneNum + ", audioId=" + audioId
                + ", feeUrl=" + feeUrl + ", returuValue="
                + returuValue + ", returnMsg=" + returnMsg + "]";
    }
}
