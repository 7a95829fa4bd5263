/*
 * Response holder with a PHPSESSIONID string and a JsonBean payload behind plain accessors. It
 * does not implement Serializable, and toString lists the session first.
 */
package com.ixtatra.meimeng.usercenter.bean;

public class UnLoginBean {

    private String PHPSESSIONID;
    private JsonBean json;

    public String getPHPSESSIONID() {
        return PHPSESSIONID;
    }

    public void setPHPSESSIONID(String pHPSESSIONID) {
        PHPSESSIONID = pHPSESSIONID;
    }

    public JsonBean getJson() {
        return json;
    }

    public void setJson(JsonBean json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "UnLoginBean [PHPSESSIONID=" + PHPSESSIONID + ", json=" + json + "]";
    }

}
