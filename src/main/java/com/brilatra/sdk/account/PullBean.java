/*
 * Holds the parameters of an app launch request in one of two forms: openType 1 carries a
 * recipient id and a trustee user id, and openType 2 carries a phone number and password. fromJson
 * builds an instance from a JSON string, while the setters let callers build one from other
 * sources such as a Bundle. equals and hashCode compare the type and the id fields but leave out
 * the password, and toString masks it.
 */
package com.brilatra.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

public class PullBean {

    /**
     * fromJson accepts only 1 and 2; any other value makes it return null.
     */
    private int openType;       // 1: 托管 2: 自己
    private String trusteeUserId;
    // 被托管方id
    private String recipientId;
    // 被托管方unionId
    private String unionId;
    // openType 为 2 时需要登录的参数
    private String phoneNum;
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTrusteeUserId() {
        return trusteeUserId;
    }

    public void setTrusteeUserId(String trusteeUserId) {
        this.trusteeUserId = trusteeUserId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * JSON格式字符串转换为PullBean实体
     *
     * @param info json string
     * @return PullBean
     */
    public static PullBean fromJson(String info) {
        PullBean pullBean = new PullBean();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(info);
            int openType = jsonObject.getInt("openType");
            pullBean.setOpenType(openType);
            // Each type reads only its own keys, and getString throws JSONException when a key is
            // absent, so {"openType":1,"recipientId":"a"} ends in the catch and returns null.
            if (openType == 1) {
                pullBean.setRecipientId(jsonObject.getString("recipientId"));
                pullBean.setTrusteeUserId(jsonObject.getString("trusteeUserId"));
            } else if (openType == 2) {
                pullBean.setPhoneNum(jsonObject.getString("phoneNum"));
                pullBean.setPassword(jsonObject.getString("password"));
            } else {
                return null;
            }
            return pullBean;
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only printed here; the caller gets null, the same
            // as for an unknown type.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "PullBean{" +
                "openType=" + openType +
                ", trusteeUserId='" + trusteeUserId + '\'' +
                ", recipientId='" + recipientId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", password='" + (password == null ? null : "******") + '\'' +
                '}';
    }

    /**
     * Two beans that differ only in password are equal, so PullManager's duplicate check treats
     * them as the same request.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PullBean pullBean = (PullBean) o;

        if (openType != pullBean.openType) return false;
        if (trusteeUserId != null ? !trusteeUserId.equals(pullBean.trusteeUserId) : pullBean.trusteeUserId != null)
            return false;
        if (recipientId != null ? !recipientId.equals(pullBean.recipientId) : pullBean.recipientId != null)
            return false;
        if (unionId != null ? !unionId.equals(pullBean.unionId) : pullBean.unionId != null)
            return false;
        return !(phoneNum != null ? !phoneNum.equals(pullBean.phoneNum) : pullBean.phoneNum != null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the password excluded, so equal beans always share
        // a hash code.
        int result = openType;
        result = 31 * result + (trusteeUserId != null ? trusteeUserId.hashCode() : 0);
        result = 31 * result + (recipientId != null ? recipientId.hashCode() : 0);
        result = 31 * result + (unionId != null ? unionId.hashCode() : 0);
        result = 31 * result + (phoneNum != null ? phoneNum.hashCode() : 0);
        return result;
    }
}
