package com.brilatra.sdk.model;

/**
 * 参与活动参数
 */
public class ParticipateParam {
    private String userId;
    private String activityId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
