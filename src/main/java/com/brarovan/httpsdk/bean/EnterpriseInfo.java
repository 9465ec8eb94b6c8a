package com.brarovan.httpsdk.bean;

/** An enterprise an account belongs to (qryEnterpriseListByAccount.do, filled by Gson). */
public class EnterpriseInfo {
    private String enterpriseId;
    private String enterpriseName;
    private String logoUrl;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
