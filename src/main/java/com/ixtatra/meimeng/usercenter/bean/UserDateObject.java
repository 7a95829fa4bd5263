/*
 * Outer holder nesting a UserData under info together with its own PHPSESSIONID, so a session id
 * can appear at both levels; it does not implement Serializable.
 */
package com.ixtatra.meimeng.usercenter.bean;

public class UserDateObject {

    private UserData info;
    private String PHPSESSIONID;

    public UserData getInfo() {
        return info;
    }

    public void setInfo(UserData info) {
        this.info = info;
    }

    public String getPHPSESSIONID() {
        return PHPSESSIONID;
    }

    public void setPHPSESSIONID(String pHPSESSIONID) {
        PHPSESSIONID = pHPSESSIONID;
    }

    @Override
    public String toString() {
        return "info=" + info + ", PHPSESSIONID=" + PHPSESSIONID;
    }

}
