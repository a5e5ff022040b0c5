/*
 * Builds one request per SDK operation. Each method fills a TreeMap with form fields and passes it
 * to HttpUtils.postForm together with an endpoint path and the shared baseUrls list, and the reply
 * comes back through an HttpUtils.ResultListener. Many methods read the signed-in user from
 * AccountManager, and passwords go out only after Md5Utils.md5Upper. sendRequest and fetchQqOpenId
 * use HttpUtil directly on their own threads instead. fetchUserInfo and syncRoleData also update
 * local state after a reply: the current UserAccount and the role record in AccountHistoryStore.
 */
package com.brilatra.sdk.api;

import android.text.TextUtils;

import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.model.BindPhoneParam;
import com.brilatra.sdk.model.GiftKeyParam;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.model.GiftListParam;
import com.brilatra.sdk.api.model.DeviceInfo;
import com.brilatra.sdk.model.ParticipateParam;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.model.LogoutParam;
import com.brilatra.sdk.model.ConditionParam;
import com.brilatra.sdk.model.FastRegisterParam;
import com.brilatra.sdk.model.RealNameParam;
import com.brilatra.sdk.model.OrderListParam;
import com.brilatra.sdk.model.RegisterParam;
import com.brilatra.sdk.model.PayRequest;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.model.NicknameParam;
import com.brilatra.sdk.model.CouponListParam;
import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.constant.UserDataField;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.core.ServerUrls;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Md5Utils;
import com.brilatra.sdk.util.Validator;
import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.open.UserExtraData;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApi {
    /**
     * Holds the same list object as ServerUrls.prodServerUrls, so changes to that list, or a new
     * value assigned here, apply to every later request. getDownloadUrl uses its first element.
     */
    public static ArrayList<String> baseUrls = ServerUrls.prodServerUrls;
    public static String h5Url = "https://h5.game-platform.example/";
    /**
     * Created eagerly when the class loads; together with the private constructor, getInstance
     * always returns this one object.
     */
    private static SdkApi instance = new SdkApi();

    public static SdkApi getInstance() {
        return instance;
    }

    private SdkApi() {
    }

    public void initSdk(DeviceInfo deviceInfo, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        if (deviceInfo.getMac() != null) {
            requestByForm.put("mac", deviceInfo.getMac());
        }
        if (deviceInfo.getImei() != null) {
            requestByForm.put("imei", deviceInfo.getImei());
        }
        if (deviceInfo.getModel() != null) {
            requestByForm.put("model", deviceInfo.getModel());
        }
        if (deviceInfo.getRelease() != null) {
            requestByForm.put("release", deviceInfo.getRelease());
        }
        requestByForm.put("gameVersion", DeviceUtils.getVersionName() + "." + DeviceUtils.getVersionCode());
        HttpUtils.postForm("Api/SDKInit.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Sends no fields of its own; the map is left empty.
     */
    public void fetchNotice(HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        HttpUtils.postForm("Api/SDKNotice.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * The numeric status is sent as its decimal string via String.valueOf.
     */
    public void listCoupons(CouponListParam couponListParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", couponListParam.getUserId());
        requestByForm.put("status", String.valueOf(couponListParam.getStatus()));
        HttpUtils.postForm("Api/ListUserCoupon.do?", baseUrls, requestByForm, resultListener);
    }

    public void listOrders(OrderListParam orderListParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", orderListParam.getUserId());
        requestByForm.put("state", String.valueOf(orderListParam.getState()));
        HttpUtils.postForm("Api/ListUserOrder.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Precondition: a user must be signed in, because getCurrentUser is dereferenced with no
     * hasCurrentUser check, unlike listActivities below.
     */
    public void listUsableCoupons(HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        HttpUtils.postForm("Api/ListUserUseCouponPay.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * userId is optional here; without a signed-in user the request goes out with no fields.
     */
    public void listActivities(HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        if (AccountManager.hasCurrentUser()) {
            requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        }
        HttpUtils.postForm("Api/ListActivity.do?", baseUrls, requestByForm, resultListener);
    }

    public void participateActivity(ParticipateParam participateParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", participateParam.getUserId());
        requestByForm.put("activityId", participateParam.getActivityId());
        HttpUtils.postForm("Api/ParticipateActivity.do?", baseUrls, requestByForm, resultListener);
    }

    public void checkActivityCondition(ConditionParam conditionParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", conditionParam.getUserId());
        requestByForm.put("activityId", conditionParam.getActivityId());
        requestByForm.put("taskId", conditionParam.getTaskId());
        HttpUtils.postForm("Api/ActivityCondition.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Only the hashed password is sent; no account name is supplied by this method.
     */
    public void fastRegister(FastRegisterParam fastRegisterParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("password", Md5Utils.md5Upper(fastRegisterParam.getPassword()));
        HttpUtils.postForm("Api/FastRegister.do?", baseUrls, requestByForm, resultListener);
    }

    public void register(RegisterParam registerParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("user_from", registerParam.getUserFrom());
        // Country-prefix stripping runs in two steps, the second on the output of the first:
        // "+86123" loses "+86" to give "123", and "86123" loses "86" to give "123".
        String replaceFirst = registerParam.getMobile();
        if (replaceFirst.startsWith("+86")) {
            replaceFirst = replaceFirst.substring(3);
        }
        if (replaceFirst.startsWith("86")) {
            replaceFirst = replaceFirst.substring(2);
        }
        requestByForm.put("phoneNumber", replaceFirst);
        // The plain password is hashed here, so RegisterParam must hold the unhashed text.
        requestByForm.put("password", Md5Utils.md5Upper(registerParam.getPassword()));
        requestByForm.put("msgCode", registerParam.getMsgCode());
        HttpUtils.postForm("Api/Register.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Each credential field is added only when not blank, so one request carries whichever of
     * phone, password, code, openid, token, nickname, uid, recipientId or trustee id the
     * LoginParam has set.
     */
    public void login(LoginParam loginParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("user_from", loginParam.getUserFrom());
        if (!Validator.isBlank(loginParam.getAccount())) {
            requestByForm.put("phoneNumber", loginParam.getAccount());
        }
        if (!Validator.isBlank(loginParam.getPassword())) {
            // When isPwdAlreadyMd5 is true the password is passed through as given; hashing it
            // again would send a different value.
            if (loginParam.isPwdAlreadyMd5()) {
                requestByForm.put("password", loginParam.getPassword());
            } else {
                requestByForm.put("password", Md5Utils.md5Upper(loginParam.getPassword()));
            }
        }
        if (!Validator.isBlank(loginParam.getExtra())) {
            // The extra value goes out under msgCode.
            requestByForm.put("msgCode", loginParam.getExtra());
        }
        if (!Validator.isBlank(loginParam.getOpenid())) {
            requestByForm.put("openid", loginParam.getOpenid());
        }
        if (!Validator.isBlank(loginParam.getAccessToken())) {
            requestByForm.put("access_token", loginParam.getAccessToken());
        }
        if (!Validator.isBlank(loginParam.getNickname())) {
            requestByForm.put("nickName", loginParam.getNickname());
        }
        if (!Validator.isBlank(loginParam.getUid())) {
            requestByForm.put("uid", loginParam.getUid());
        }
        if (!Validator.isBlank(loginParam.getRecipientId())) {
            requestByForm.put("recipientId", loginParam.getRecipientId());
        }
        if (!Validator.isBlank(loginParam.getTrusteeUserId())) {
            // The trustee user id is sent under the plain userId key.
            requestByForm.put("userId", loginParam.getTrusteeUserId());
        }
        HttpUtils.postForm("Api/SDKLogin.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Unlike login, all three fields are put unconditionally, even when blank.
     */
    public void loginByMsgCode(LoginParam loginParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("user_from", loginParam.getUserFrom());
        requestByForm.put("phoneNumber", loginParam.getAccount());
        requestByForm.put("msgCode", loginParam.getExtra());
        HttpUtils.postForm("Api/MsgCodeLogin.do?", baseUrls, requestByForm, resultListener);
    }

    public void logout(LogoutParam logoutParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", logoutParam.getUserId());
        // Uses the postForm overload with an extra boolean argument, here false; every other
        // request here uses the shorter form.
        HttpUtils.postForm("Api/SDKLogout.do?", baseUrls, requestByForm, false, resultListener);
    }

    public void sendMsg(SmsCodeParam smsCodeParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("phoneNumber", smsCodeParam.getPhone());
        requestByForm.put("smsType", String.valueOf(smsCodeParam.getSmsType()));
        HttpUtils.postForm("Api/SendMsg.do?", baseUrls, requestByForm, resultListener);
    }

    public void bindMobile(BindPhoneParam bindPhoneParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", bindPhoneParam.getUserId());
        requestByForm.put("phoneNumber", bindPhoneParam.getPhone());
        requestByForm.put("msgCode", bindPhoneParam.getMsgCode());
        // newPhoneNumber is added only when non-empty; the current phone and code are always sent.
        if (!TextUtils.isEmpty(bindPhoneParam.getNewPhone())) {
            requestByForm.put("newPhoneNumber", bindPhoneParam.getNewPhone());
        }
        HttpUtils.postForm("Api/BindMobile.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * With no signed-in user nothing is sent and the listener is never called, so callers must not
     * wait on it in that case.
     */
    public void verifyOldPassword(String str, HttpUtils.ResultListener resultListener) {
        if (AccountManager.hasCurrentUser()) {
            Map<String, String> requestByForm = new TreeMap<>();
            requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
            requestByForm.put("oldPwd", Md5Utils.md5Upper(str));
            HttpUtils.postForm("Api/VerifyOldPass.do?", baseUrls, requestByForm, resultListener);
        }
    }

    public void updatePassword(PasswordParam passwordParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", passwordParam.getUserId());
        requestByForm.put("phoneNumber", passwordParam.getPhone());
        requestByForm.put("msgCode", passwordParam.getMsgCode());
        // oldPwd is optional, while the new password is always hashed and sent.
        if (!Validator.isBlank(passwordParam.getOldPassword())) {
            requestByForm.put("oldPwd", Md5Utils.md5Upper(passwordParam.getOldPassword()));
        }
        requestByForm.put("password", Md5Utils.md5Upper(passwordParam.getNewPassword()));
        HttpUtils.postForm("Api/UpdatePwd.do?", baseUrls, requestByForm, resultListener);
    }

    public void getGiftList(GiftListParam giftListParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", giftListParam.getUserId());
        HttpUtils.postForm("Api/GameGiftList.do?", baseUrls, requestByForm, resultListener);
    }

    public void attainGiftKey(GiftKeyParam giftKeyParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("giftId", giftKeyParam.getGiftId());
        requestByForm.put("userId", giftKeyParam.getUserId());
        HttpUtils.postForm("Api/AttainGiftKey.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Precondition: a signed-in user, since the user id and account name are read from
     * getCurrentUser without a check.
     */
    public void pay(PayRequest payRequest, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        PayInfo payInfo = payRequest.getPayInfo();
        requestByForm.put("cpOrderId", payInfo.getOrderID());
        requestByForm.put("money", String.valueOf(payInfo.getPrice()));
        requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        requestByForm.put("userName", AccountManager.getCurrentUser().getAccountName());
        requestByForm.put("zoneId", payInfo.getServerId());
        requestByForm.put("zoneName", payInfo.getServerName());
        requestByForm.put("notifyUrl", payInfo.getPayNotifyUrl());
        requestByForm.put("extension", payInfo.getExtension());
        requestByForm.put("productId", payInfo.getProductId());
        requestByForm.put("productName", payInfo.getProductName());
        requestByForm.put("productDesc", payInfo.getProductDesc());
        requestByForm.put("roleName", payInfo.getRoleName());
        requestByForm.put("roleId", payInfo.getRoleId());
        requestByForm.put("appPackage", ActivityTracker.getApplication().getPackageName());
        requestByForm.put("appName", DeviceUtils.getAppName());
        // couponId is taken from the request's getOrderTitle value and sent only when that value
        // is non-empty.
        if (!TextUtils.isEmpty(payRequest.getOrderTitle())) {
            requestByForm.put("couponId", payRequest.getOrderTitle());
        }
        // Only payType 0 adds payInside=1; any other value leaves the field out.
        if (payRequest.getPayType() == 0) {
            requestByForm.put("payInside", "1");
        }
        // Maps the channel constant to the numeric code the server expects; a channel not listed
        // adds no payChannel field.
        switch (payRequest.getPayChannel()) {
            case TYPE_WEIFUTONG_WEIXIN:
                requestByForm.put("payChannel", "1");
                break;
            case TYPE_ZFB:
                requestByForm.put("payChannel", "2");
                break;
            case TYPE_BLACK_BEAN:
                requestByForm.put("payChannel", "0");
                break;
        }
        Logger.info("支付参数：" + requestByForm.toString());
        HttpUtils.postForm("Api/PayOrder.do?", baseUrls, requestByForm, resultListener);
    }

    public void updateInfo(NicknameParam nicknameParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        requestByForm.put("nickName", nicknameParam.getNickname());
        HttpUtils.postForm("Api/UpdateInfo.do?", baseUrls, requestByForm, resultListener);
    }

    public void realNameAuth(RealNameParam realNameParam, HttpUtils.ResultListener resultListener) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        requestByForm.put("realName", realNameParam.getRealName());
        requestByForm.put("idCard", realNameParam.getIdCard());
        HttpUtils.postForm("Api/RealNameAuth.do?", baseUrls, requestByForm, resultListener);
    }

    /**
     * Passes null params, so httpGet appends no query; the token is concatenated into the URL as
     * given, with no URL encoding.
     */
    public void fetchQqOpenId(String accessToken, HttpUtil.Callback2 callback2) {
        HttpUtil.requestAsync("https://graph.qq.com/oauth2.0/me?access_token=" + accessToken, null, callback2);
    }

    /**
     * Posts to a full URL on a new thread through HttpUtil.httpPost. The listener gets the raw
     * body when it is not blank, an ApiResult with code -6 for a blank body, -2 for a
     * JSONException (after a toast) and -3 for any other exception. An exception thrown by the
     * listener's own onResult is also caught, which produces a second, error result.
     */
    public void sendRequest(String url, Map<String, String> params, final HttpUtils.ResultListener listener) {
        new Thread() {

            @Override
            public void run() {
                try {
                    String httpPost = HttpUtil.httpPost(url, params);
                    if (listener != null) {
                        if (!Validator.isBlank(httpPost)) {
                            listener.onResult(httpPost);
                            return;
                        }
                        ApiResult apiResult = new ApiResult();
                        apiResult.setCode(-6);
                        listener.onResult(apiResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        ApiResult errorResult = new ApiResult();
                        if (e instanceof JSONException) {
                            ToastUtils.showShort("JSON解析错误");
                            errorResult.setCode(-2);
                            listener.onResult(errorResult);
                            return;
                        }
                        errorResult.setCode(-3);
                        listener.onResult(errorResult);
                    }
                }
            }
        }.start();
    }

    /**
     * Sends no fields of its own.
     */
    public void getBlackBeanList(HttpUtils.ResultListener resultListener) {
        HttpUtils.postForm("Api/GetBlackBeanList.do?", baseUrls, new TreeMap<>(), resultListener);
    }

    /**
     * Precondition: a signed-in user. Each requested field is sent with its enum name as both key
     * and value, for example nickName=nickName.
     */
    public void fetchUserInfo(final HttpUtils.ResultListener resultListener, final UserDataField... userDataFieldArr) {
        UserAccount user = AccountManager.getCurrentUser();
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", user.getUserId());
        for (UserDataField userDataField : userDataFieldArr) {
            requestByForm.put(userDataField.name(), userDataField.name());
        }
        HttpUtils.postForm("Api/GetUserInfo.do?", baseUrls, requestByForm, new ResponseHandler() {

            // On success the listener gets onResult(null), not the JSON, so it has to read the
            // refreshed values from AccountManager.getCurrentUser.
            protected void notifyEmpty(JSONObject jSONObject) {
                if (resultListener != null) {
                    resultListener.onResult((String) null);
                }
            }

            @Override
            protected void onError(ApiResult apiResult) {
                if (resultListener != null) {
                    resultListener.onResult(apiResult);
                }
            }

            @Override
            protected Object parseResponse(String str) throws JSONException {
                return parseJson(str);
            }

            @Override
            protected void onSuccess(Object obj) {
                // The cast matches the JSONObject that parseResponse returns.
                notifyEmpty((JSONObject) obj);
            }

            // Copies the requested fields from the response into the current user
            protected JSONObject parseJson(String str) throws JSONException {
                // getString throws JSONException when a requested key is missing, and non-numeric
                // blackBean text makes Double.valueOf throw. Fields copied before such a failure
                // stay set, and fields that were not requested are left untouched.
                JSONObject jSONObject = new JSONObject(str);
                UserAccount currentUser = AccountManager.getCurrentUser();
                for (UserDataField userDataField : userDataFieldArr) {
                    switch (userDataField) {
                        case nickName:
                            currentUser.setNickname(jSONObject.getString(UserDataField.nickName.name()));
                            break;
                        case logo:
                            currentUser.setLogo(jSONObject.getString(UserDataField.logo.name()));
                            break;
                        case blackBean:
                            currentUser.setBlackBean(Double.valueOf(jSONObject.getString(UserDataField.blackBean.name())).doubleValue());
                            break;
                        case idCard:
                            currentUser.setIdCard(jSONObject.getString(UserDataField.idCard.name()));
                            // realName uses optString, so an absent key sets "" instead of
                            // failing.
                            currentUser.setRealName(jSONObject.optString("realName"));
                            break;
                    }
                }
                return jSONObject;
            }
        });
    }

    /**
     * Needs a non-empty baseUrls. Ids are concatenated unencoded, and an unset id appears as
     * "null": appId "10", mcId "2" and scId "3" give the first base URL +
     * "Api/DownloadGame.do?gameId=10&mcId=2&scId=3&deviceType=1".
     */
    public String getDownloadUrl() {
        String str = baseUrls.get(0) + "Api/DownloadGame.do?gameId=" + SdkConfig.getAppId() + "&mcId=" + SdkConfig.getMcId() + "&scId=" + SdkConfig.getScId() + "&deviceType=1";
        DebugLog.log("平台APP下载地址: " + str);
        return str;
    }

    /**
     * Synchronized on the singleton, so concurrent calls build and submit their requests one at a
     * time.
     */
    public synchronized void syncRoleData(final UserExtraData userExtraData) {
        Map<String, String> requestByForm = new TreeMap<>();
        requestByForm.put("userId", AccountManager.getCurrentUser().getUserId());
        // A role not yet recorded in AccountHistoryStore is forced to data type 2, which changes
        // the caller's object. For example, an unrecorded role sent with type 4 goes out as
        // actionType 1.
        if (!AccountHistoryStore.getInstance().isRoleCreated(userExtraData.getRoleID())) {
            userExtraData.setDataType(2);
        }
        // Mapping: types 1 and 2 become actionType 1, types 3 and 5 become 2, and type 4 becomes
        // 3. Any other type returns without sending anything.
        if (userExtraData.getDataType().intValue() == 2 || userExtraData.getDataType().intValue() == 1) {
            requestByForm.put("actionType", "1");
        } else if (userExtraData.getDataType().intValue() == 3 || userExtraData.getDataType().intValue() == 5) {
            requestByForm.put("actionType", "2");
        } else if (userExtraData.getDataType().intValue() == 4) {
            requestByForm.put("actionType", "3");
        } else {
            return;
        }
        requestByForm.put("zoneId", String.valueOf(userExtraData.getServerID()));
        requestByForm.put("zoneName", userExtraData.getServerName());
        requestByForm.put("roleId", userExtraData.getRoleID());
        requestByForm.put("roleName", userExtraData.getRoleName());
        requestByForm.put("roleLevel", userExtraData.getRoleLevel());
        requestByForm.put("gameCoin", String.valueOf(userExtraData.getMoneyNum()));
        HttpUtils.postForm("Api/SyncData.do?", baseUrls, requestByForm, new HttpUtils.ResultListener() {

            @Override
            public void onResult(String str) {
                // The role is recorded only after a string reply for types 1 or 2; error replies
                // are ignored, so an unrecorded role is forced to type 2 again on the next call.
                if (userExtraData.getDataType().intValue() == 2 || userExtraData.getDataType().intValue() == 1) {
                    AccountHistoryStore.getInstance().markRoleCreated(userExtraData.getRoleID());
                }
            }

            @Override
            public void onResult(ApiResult apiResult) {
            }
        });
    }
}
