package com.brilatra.sdk.coupon;

import android.text.TextUtils;

/**
 * 初始化接口返回的信息
 */
public class AppInfo {

    /**
     * Set only. No getter reads it back.
     */
    private int state;
    /**
     * The ids and apiServer are stored as given, with no validation.
     */
    private String mcId;
    private String scId;
    private String appId;
    private String apiServer;
    /**
     * Defaults to false when the response never sets it.
     */
    private boolean couponEnabled; // 优惠券开关
    /**
     * Both nested objects stay null until set, so their getters may return null.
     */
    private UpdateInfo updateInfo;
    private GameBrand brandInfo;

    public void setState(int state) {
        this.state = state;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getScId() {
        return scId;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public GameBrand getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(GameBrand brandInfo) {
        this.brandInfo = brandInfo;
    }

    /**
     * 更新信息
     */
    public static class UpdateInfo {
        private String downloadUrl;
        private String versionName;
        /**
         * No range check is applied. Negative values mean no update. Values above 2 count as
         * available but not forced.
         */
        private int updateType; // 0不更新, 1可选更新, 2强制更新

        /**
         * Needs both a positive type and a non-empty URL. For example, type 1 with an empty URL
         * gives false.
         */
        public boolean isUpdateAvailable() {
            return updateType > 0 && !TextUtils.isEmpty(downloadUrl);
        }

        /**
         * The URL is not checked. With type 2 and an empty URL this returns true while
         * isUpdateAvailable returns false.
         */
        public boolean isForceUpdate() {
            return updateType == 2;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * versionName has a setter only and is never read in this class.
         */
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }
    }

    /**
     * 品宣信息(客服、平台名称、图片)
     */
    public static class GameBrand {
        private String serviceQq; // 客服QQ
        private String servicePhone; // 客服电话
        private String serviceQqGroup; // 客服QQ群
        /**
         * Stored separately from the group number. Nothing here derives one from the other.
         */
        private String serviceQqGroupUri; // 客服QQ群Android uri
        private String appName; // 平台名称
        private String label; // 礼包专属标识
        private String iconUrl; // 平台APP图标
        /**
         * Three floating images are kept. Nothing in this class chooses between them.
         */
        private String flowImageUrl; // 浮点图片
        private String leftFlowImageUrl; // 浮点靠左图片
        private String rightFlowImageUrl; // 浮点靠右图片
        private String logoUrl; // 登录页logo
        private String tabIconUrl; // 标签图标

        public String getServiceQq() {
            return serviceQq;
        }

        public void setServiceQq(String serviceQq) {
            this.serviceQq = serviceQq;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getServiceQqGroup() {
            return serviceQqGroup;
        }

        public void setServiceQqGroup(String serviceQqGroup) {
            this.serviceQqGroup = serviceQqGroup;
        }

        public String getServiceQqGroupUri() {
            return serviceQqGroupUri;
        }

        public void setServiceQqGroupUri(String serviceQqGroupUri) {
            this.serviceQqGroupUri = serviceQqGroupUri;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getFlowImageUrl() {
            return flowImageUrl;
        }

        public void setFlowImageUrl(String flowImageUrl) {
            this.flowImageUrl = flowImageUrl;
        }

        public String getLeftFlowImageUrl() {
            return leftFlowImageUrl;
        }

        public void setLeftFlowImageUrl(String leftFlowImageUrl) {
            this.leftFlowImageUrl = leftFlowImageUrl;
        }

        public String getRightFlowImageUrl() {
            return rightFlowImageUrl;
        }

        public void setRightFlowImageUrl(String rightFlowImageUrl) {
            this.rightFlowImageUrl = rightFlowImageUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        /**
         * tabIconUrl can be set but has no getter here.
         */
        public void setTabIconUrl(String tabIconUrl) {
            this.tabIconUrl = tabIconUrl;
        }
    }
}
