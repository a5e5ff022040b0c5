package com.brilatra.sdk.coupon;

import android.text.TextUtils;

/**
 * 初始化接口返回的信息
 */
public class AppInfo {

    private int platform;
    private String gameId; // mcId
    private String gameName; // scId
    private String iconUrl; // appId
    private String description; // apiServer
    private boolean showNotice; // 优惠券开关
    private UpdateInfo updateInfo;
    private GameBrand brandInfo;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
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
        private int updateType; // 0不更新, 1可选更新, 2强制更新

        public boolean isUpdateAvailable() {
            return updateType > 0 && !TextUtils.isEmpty(downloadUrl);
        }

        public boolean isForceUpdate() {
            return updateType == 2;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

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
        private String brandName; // 客服QQ
        private String brandBanner; // 客服电话
        private String brandId; // 客服QQ群
        private String brandLogo; // 客服QQ群Android uri
        private String appName; // 平台名称
        private String label; // 礼包专属标识
        private String iconUrl; // 平台APP图标
        private String flowImageUrl; // 浮点图片
        private String leftFlowImageUrl; // 浮点靠左图片
        private String rightFlowImageUrl; // 浮点靠右图片
        private String logoUrl; // 登录页logo
        private String tabIconUrl; // 标签图标

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandBanner() {
            return brandBanner;
        }

        public void setBrandBanner(String brandBanner) {
            this.brandBanner = brandBanner;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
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

        public void setChannel(String flowImageUrl) {
            this.flowImageUrl = flowImageUrl;
        }

        public String getLeftFlowImageUrl() {
            return leftFlowImageUrl;
        }

        public void setDeveloper(String leftFlowImageUrl) {
            this.leftFlowImageUrl = leftFlowImageUrl;
        }

        public String getRightFlowImageUrl() {
            return rightFlowImageUrl;
        }

        public void setCategory(String rightFlowImageUrl) {
            this.rightFlowImageUrl = rightFlowImageUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setPackageName(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setSignature(String tabIconUrl) {
            this.tabIconUrl = tabIconUrl;
        }
    }
}
