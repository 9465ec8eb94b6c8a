/*
 * Holds one activity's fields as public mutable values, all filled by the constructor.
 */
package com.brarovan.httpsdk.bean;

/** An activity of the enterprise (qryActivityList.do). */
public class ActivityInfo {
    public long activityCreateTime;
    public long activityId;
    public String activityImg;
    public String activityImg2;
    public String activityLongIntro;
    public String activityRemark;
    public String activityRuleDesc;
    public String activityShortIntro;
    public String activityTitle;
    public String activityUrl;
    public long enterpriseId;

    /**
     * Arguments are in alphabetical field order. Eight consecutive parameters are Strings, so
     * swapped arguments still compile and callers must match this order exactly.
     */
    public ActivityInfo(long activityCreateTime, long activityId, String activityImg, String activityImg2,
            String activityLongIntro, String activityRemark, String activityRuleDesc, String activityShortIntro,
            String activityTitle, String activityUrl, long enterpriseId) {
        this.activityCreateTime = activityCreateTime;
        this.activityId = activityId;
        this.activityImg = activityImg;
        this.activityImg2 = activityImg2;
        this.activityLongIntro = activityLongIntro;
        this.activityRemark = activityRemark;
        this.activityRuleDesc = activityRuleDesc;
        this.activityShortIntro = activityShortIntro;
        this.activityTitle = activityTitle;
        this.activityUrl = activityUrl;
        this.enterpriseId = enterpriseId;
    }
}
