/*
 * Turns JSON response strings from the SDK's server calls into typed result objects, and maps
 * numeric status codes to display messages. Each parse method builds a JSONObject from the raw
 * string, copies fields into a fresh result object and returns it. Required fields are read with
 * get* calls, so a missing one raises JSONException, while optional fields fall back to opt*
 * defaults. Every failure passes through rethrow, so callers receive the original exception,
 * checked or not. parseInit is the only method with a side effect beyond its result: it sets the
 * default channel flag in ChannelConfig.
 */
package com.brilatra.sdk.api;

import com.brilatra.sdk.account.ForbiddenZone;
import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.coupon.ApiResponse;
import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.coupon.AuthInfo;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.coupon.CouponPage;
import com.brilatra.sdk.coupon.Discount;
import com.brilatra.sdk.coupon.LoginResult;
import com.brilatra.sdk.coupon.GoodsResponse;
import com.brilatra.sdk.coupon.Notice;
import com.brilatra.sdk.coupon.NoticeList;
import com.brilatra.sdk.coupon.OrderList;
import com.brilatra.sdk.coupon.ResponseStatus;
import com.brilatra.sdk.coupon.RegisterResult;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * Filled once by the static block below and read by getStatusMessage; the keys are not
	 * contiguous (52 and 55 to 100 are absent), so lookups must go through containsKey rather than
	 * assume a key exists.
	 */
	public static final Map<Integer, String> messages = new HashMap<Integer, String>();
	static {
		// Negative keys hold the messages for no network, unknown, JSON parse, network, timeout
		// and authorization-info errors.
		messages.put(-1, "没有网络!");
		messages.put(-3, "未知错误!");
		messages.put(-2, "JSON解析数据错误!");
		messages.put(-4, "网络错误!");
		messages.put(-5, "网络连接超时!");
		messages.put(-6, "获取授权信息错误!");

		messages.put(0, "服务器没启动完成!");
		messages.put(1, "成功");
		messages.put(2, "异常");
		messages.put(3, "参数错误");
		messages.put(4, "IP限制");
		messages.put(5, "黑名单限制");
		messages.put(6, "账号重复");
		messages.put(7, "渠道不存在");
		messages.put(11, "登录校验错误");
		messages.put(12, "名称过长或含非法字符");
		messages.put(13, "重复昵称");
		messages.put(14, "踢人失败！");
		messages.put(15, "合作方不存在！");
		messages.put(16, "发送短信验证过于频繁，请稍后再试!");
		messages.put(17, "发送短信验证码失败，请检查您的输入是否有误!");
		messages.put(18, "验证码已过期!");
		messages.put(19, "验证码不匹配!");
		messages.put(20, "数据更新失败，就稍后再试!");
		messages.put(21, "账号已存在");
		messages.put(22, "该账号已被注册");
		messages.put(23, "密码不正确");
		messages.put(24, "该账号不存在");
		messages.put(25, "token校验失败");
		messages.put(26, "未登录");
		messages.put(27, "手机号码已被占用");
		messages.put(28, "喵粮不足");
		messages.put(29, "非法操作");
		messages.put(30, "订单不存在");
		messages.put(31, "订单金额不一致");
		messages.put(32, "礼包码不存在");
		messages.put(33, "礼包码已领完");
		messages.put(34, "你已领取过该礼包");
		messages.put(35, "领取失败");
		messages.put(36, "礼包已过期");
		messages.put(37, "该手机号未绑定到任何账号");
		messages.put(38, "验证码不存在或已过期,请重新发送验证码");
		messages.put(39, "身份证号格式不正确!");
		messages.put(40, "创建订单失败，请稍后再试！");
		messages.put(41, "回调CP失败！");
		messages.put(42, "订单未支付！");
		messages.put(43, "密保答案不正确");
		messages.put(44, "订单异常！");
		messages.put(45, "平台参数不能为空");
		messages.put(46, "账号异常！");
		messages.put(47, "扣款成功，游戏充值失败，请联系客服");
		messages.put(48, "获取品宣信息失败");
		messages.put(49, "活动已过期");
		messages.put(50, "活动不包含该游戏");
		messages.put(51, "充值金额不满足活动要求");
		messages.put(53, "链接失效");
		messages.put(54, "活动不存在");
		
		messages.put(101, "MD5校验失败");
		messages.put(102, "游戏还没上线");
		// The 10001 to 10010 entries carry only the code itself as text, so a caller gets "ERROR:
		// " followed by the number.
		messages.put(10001, "ERROR: 10001");
		messages.put(10002, "ERROR: 10002");
		messages.put(10003, "ERROR: 10003");
		messages.put(10004, "ERROR: 10004");
		messages.put(10005, "ERROR: 10005");
		messages.put(10006, "ERROR: 10006");
		messages.put(10007, "ERROR: 10007");
		messages.put(10008, "ERROR: 10008");
		messages.put(10009, "ERROR: 10009");
		messages.put(10010, "ERROR: 10010");
	}

	/**
	 * Returns the table message for a known status, otherwise logs a warning and builds a
	 * fallback; for example status 52 has no entry, so the result is "状态码: 52" instead of null.
	 */
	public static String getStatusMessage(int status) {
		if (!messages.containsKey(status)) {
			Logger.warn("不能获取状态码: " + status + "对应的信息");
			return "状态码: " + status;

		} else {
			return messages.get(status);
		}

	}
	/**
	 * 解析初始化接口的返回数据
	 */
	public static AppInfo parseInit(String data) throws JSONException {
		// Any failure, including a missing or non-numeric state, leaves through rethrow as the
		// original exception; the declared JSONException names the checked type that can escape.
		try {
			JSONObject json = new JSONObject(data);
			AppInfo info = new AppInfo();
			// state is required; getInt throws when it is missing, which aborts the whole parse.
			info.setState(json.getInt("state"));
			info.setMcId(json.optString("mcId"));
			info.setScId(json.optString("scId"));
			info.setAppId(json.optString("appId"));
			info.setApiServer(json.optString("apiServer"));
			// Coupons stay disabled unless the response sends couponSwitch as true.
			info.setCouponEnabled(json.optBoolean("couponSwitch", false));
			AppInfo.UpdateInfo update = new AppInfo.UpdateInfo();
			update.setDownloadUrl(json.optString("downloadUrl"));
			// The version name is taken from the versionCode key, and a missing forceUpdate gives
			// update type 0.
			update.setVersionName(json.optString("versionCode"));
			update.setUpdateType(json.optInt("forceUpdate"));
			info.setUpdateInfo(update);
			// Runs before brand parsing, so the channel flag is set even when brand data later
			// fails; a missing getBrandSuccess sets it to false.
			ChannelConfig.setDefaultChannel(json.optBoolean("getBrandSuccess", false));

			// Brand data is best effort: a JSONException here is printed and swallowed, and info
			// is still returned, just without brand info.
			try {
				JSONObject brandObject = json.optJSONObject("brand");
				if ( brandObject != null ) {
					AppInfo.GameBrand brand = new AppInfo.GameBrand();
					brand.setServiceQq(brandObject.optString("serviceQQ"));
					brand.setServicePhone(brandObject.optString("servicePhone"));
					brand.setServiceQqGroup(brandObject.optString("serviceQQGroup"));
					brand.setServiceQqGroupUri(brandObject.optString("serviceQQGroupUriAndroid"));
					// brandName and the six image fields are required; if any is absent getString
					// throws before setBrandInfo, so a partly filled brand is never attached.
					brand.setAppName(brandObject.getString("brandName"));
					brand.setLabel(brandObject.optString("giftAppFlag"));
					String imgAppIcon = brandObject.getString("imgAppIcon");
					String imgFlow = brandObject.getString("imgFlow");
					String imgFlowLeft = brandObject.getString("imgFlowLeft");
					String imgFlowRight = brandObject.getString("imgFlowRight");
					String imgLoginLogo = brandObject.getString("imgLoginLogo");
					String imgTabIcon = brandObject.getString("imgTabIcon");
					brand.setIconUrl(imgAppIcon);
					brand.setFlowImageUrl(imgFlow);
					brand.setLeftFlowImageUrl(imgFlowLeft);
					brand.setRightFlowImageUrl(imgFlowRight);
					brand.setLogoUrl(imgLoginLogo);
					brand.setTabIconUrl(imgTabIcon);
					info.setBrandInfo(brand);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	/**
	 * 解析账号接口的返回数据
	 */
	public static RegisterResult parseAccount(String data) {
		// token and userId are required, while phoneNumber and platformId fall back to empty
		// strings when absent.
		try {
			JSONObject json = new JSONObject(data);
			RegisterResult info = new RegisterResult();
			info.setState(json.getInt("state"));
			info.setPhone(json.optString("phoneNumber"));
			info.setToken(json.getString("token"));
			info.setUserId(json.getString("userId"));
			info.setPlatformId(json.optString("platformId"));
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	/**
	 * Reads the same core fields as parseAccount, with state, token and userId required, then adds
	 * the password, voucher and forbidden zone data.
	 */
	public static LoginResult parseLogin(String data) {
		try {
			JSONObject json = new JSONObject(data);
			LoginResult info = new LoginResult();
			info.setState(json.getInt("state"));
			info.setPhone(json.optString("phoneNumber"));
			info.setToken(json.getString("token"));
			info.setUserId(json.getString("userId"));
			info.setPlatformId(json.optString("platformId"));
			// A missing havePassword is read as true, whereas a missing isNewVoucher is read as
			// false.
			info.setHasPassword(json.optBoolean("havePassword", true));
			info.setNewVoucher(json.optBoolean("isNewVoucher"));
			JSONArray array = json.optJSONArray("forbiddenZone");
			// The list is always set, so callers get an empty list rather than null when
			// forbiddenZone is absent.
			List<ForbiddenZone> items = new ArrayList<ForbiddenZone>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					// getJSONObject throws if an entry is not an object, failing the whole login
					// parse.
					JSONObject item = array.getJSONObject(i);
					ForbiddenZone zone = new ForbiddenZone();
					zone.setZoneId(item.optString("zoneId"));
					zone.setZoneName(item.optString("zoneName"));
					items.add(zone);
				}
			}
			info.setForbiddenZones(items);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	/**
	 * The cdkey value is required and is wrapped in a Notice as its content.
	 */
	public static Notice parseCdkey(String data) {
		try {
			JSONObject json = new JSONObject(data);
			Notice info = new Notice();
			info.setContent(json.getString("cdkey"));
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static Discount parseDiscount(String data) {
		try {
			JSONObject json = new JSONObject(data);
			Discount info = new Discount();
			// When disCount is absent or not numeric, optDouble returns the default 10.
			info.setDiscountRatio(json.optDouble("disCount", 10));
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static ResponseStatus parseTask(String data) {
		try {
			JSONObject json = new JSONObject(data);
			ResponseStatus info = new ResponseStatus();
			info.setErrorCode(json.getInt("state"));
			// The taskId string is stored in the status object's message field, next to state as
			// the error code.
			info.setMessage(json.optString("taskId"));
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static AuthInfo parseCondition(String data) {
		try {
			JSONObject json = new JSONObject(data);
			AuthInfo info = new AuthInfo();
			// state goes into the bind type here, not into a status field.
			info.setBindType(json.getInt("state"));
			JSONArray array = json.optJSONArray("condition");
			List<AuthInfo.AuthItem> items = new ArrayList<AuthInfo.AuthItem>();
			if (array != null && array.length() > 0) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					String value = obj.optString("type");
					String id = obj.optString("desc");
					String url = obj.optString("condition");
					// A missing satisfied flag counts as satisfied.
					boolean isSatisfied = obj.optBoolean("satisfied", true);
					// The constructor receives the type value first, the condition value second
					// and the desc value third.
					items.add(new AuthInfo.AuthItem(value, url, id, isSatisfied));
				}
			}
			info.setItems(items);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static CouponPage parseActivity(String data) {
		try {
			JSONObject json = new JSONObject(data);
			CouponPage info = new CouponPage();
			// state is stored as the page's count.
			info.setCount(json.getInt("state"));
			JSONArray array = json.optJSONArray("activities");
			ArrayList<CouponPage.ShareActivity> items = new ArrayList<CouponPage.ShareActivity>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					CouponPage.ShareActivity item = new CouponPage.ShareActivity();
					// Banner parsing has its own catch, so a malformed banners entry is printed
					// and the activity is still added; setBanners runs only after the loop, so
					// such an activity keeps no banners.
					try {
						JSONArray banners = obj.optJSONArray("banners");
						if (banners != null) {
							ArrayList<CouponPage.ShareActivity.Banner> bannerList = new ArrayList<CouponPage.ShareActivity.Banner>();
							for ( int j = 0; j < banners.length(); j++ ) {
								JSONObject json1 = banners.getJSONObject(j);
								CouponPage.ShareActivity.Banner banner = new CouponPage.ShareActivity.Banner();
								banner.setSort(json1.optInt("sort"));
								banner.setImage(json1.optString("image"));
								bannerList.add(banner);
							}
							item.setBanners(bannerList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					item.setDetail(obj.optString("detail"));
					item.setEndTime(obj.optLong("end_date"));
					item.setStartTime(obj.optLong("start_date"));
					// id and activityType are required; missing either throws out of the whole
					// method, dropping every activity parsed so far.
					item.setId(obj.getString("id"));
					item.setSummary(obj.optString("summary"));
					item.setActivityType(obj.getInt("activityType"));
					item.setLink(obj.optString("link"));
					// A missing awardType becomes -1, so an absent value differs from a sent 0.
					item.setAwardType(obj.optInt("awardType", -1));
					items.add(item);
				}
			}
			info.setItems(items);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static CouponList parseCoupon(String data) {
		try {
			JSONObject json = new JSONObject(data);
			CouponList info = new CouponList();
			// state is stored as the list's total.
			info.setTotal(json.getInt("state"));
			JSONArray array = json.optJSONArray("couponList");
			ArrayList<CouponList.Coupon> coupons = new ArrayList<CouponList.Coupon>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					CouponList.Coupon coupon = new CouponList.Coupon();
					coupon.setId(obj.optString("id"));
					coupon.setFaceValue(obj.optInt("faceValue"));
					coupon.setStartDate(obj.optLong("startDate"));
					coupon.setEndDate(obj.optLong("endDate"));
					coupon.setAccessChannel(obj.optString("accessChannel"));
					coupon.setUseCondition(obj.optInt("useCondition"));
					coupon.setCouponCode(obj.optString("couponCode"));
					// limitGame is handed over as a raw string for parseLimitGame to interpret; an
					// absent key gives an empty string.
					coupon.parseLimitGame(obj.optString("limitGame"));
					coupon.setAccessDate(obj.optLong("accessDate"));
					// Coupons without a type default to VOUCHER.
					coupon.setType(obj.optString("type", "VOUCHER"));
					coupons.add(coupon);
				}
			}
			info.setCoupons(coupons);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static GiftList parsePackage(String data) {
		try {
			JSONObject json = new JSONObject(data);
			GiftList info = new GiftList();
			// state is stored as the list's count.
			info.setCount(json.getInt("state"));
			JSONArray array = json.optJSONArray("packageList");
			ArrayList<GiftList.Gift> activities = new ArrayList<GiftList.Gift>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					GiftList.Gift activity = new GiftList.Gift();
					activity.setDescription(obj.optString("descs"));
					// status, packageid and sole are required per gift; the other fields fall back
					// to an empty string or zero.
					activity.setStatus(obj.getInt("status"));
					activity.setPackageId(obj.getString("packageid"));
					activity.setPackageName(obj.optString("packagename"));
					activity.setSole(obj.getInt("sole"));
					activity.setCdkey(obj.optString("cdkey"));
					activity.setStartTime(obj.optLong("startdate"));
					activity.setEndTime(obj.optLong("enddate"));
					activity.setRemainNum(obj.optInt("remainNum"));
					activity.setMaxNum(obj.optInt("maxNum"));
					activities.add(activity);
				}
			}
			info.setGifts(activities);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static OrderList parseRecord(String data) {
		try {
			JSONObject json = new JSONObject(data);
			OrderList info = new OrderList();
			// state is stored as the list's count.
			info.setCount(json.getInt("state"));
			JSONArray array = json.optJSONArray("recordList");
			ArrayList<OrderList.OrderItem> items = new ArrayList<OrderList.OrderItem>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					OrderList.OrderItem item = new OrderList.OrderItem();
					// Every order field is optional, so an entry with missing keys yields zeros
					// and empty strings instead of an exception; only a non-object entry fails.
					item.setFaceValue(obj.optInt("orderCouponFaceValue", 0));
					item.setType(obj.optString("orderCouponType"));
					item.setTradeNo(obj.optString("orderId"));
					item.setTitle(obj.optString("orderType"));
					item.setAmount(obj.optInt("orderMoney"));
					item.setPaidAmount(obj.optInt("realMoney"));
					item.setFinishTime(obj.optLong("completeTime", 0));
					item.setDiscount(obj.optInt("disCount", 0));
					items.add(item);
				}
			}
			info.setOrders(items);
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	public static NoticeList parseNotice(String data) {
		try {
			JSONObject json = new JSONObject(data);
			NoticeList info = new NoticeList();
			// This response uses capitalised keys and has no state read, so no status field is
			// required here.
			JSONArray array = json.optJSONArray("NoticeList");
			ArrayList<NoticeList.Notice> notices = new ArrayList<NoticeList.Notice>();
			if (array != null) {
				for ( int i = 0; i < array.length(); i++ ) {
					JSONObject obj = array.getJSONObject(i);
					NoticeList.Notice notice = new NoticeList.Notice();
					// NoticeID and Title are required; a missing one throws for the entire list.
					notice.setNoticeId(obj.getString("NoticeID"));
					notice.setInfo(obj.optString("Info"));
					notice.setNoticeTitle(obj.getString("Title"));
					notice.setOpenNum(obj.optInt("OpenNum", 0));
					notices.add(notice);
				}
			}
			info.setNotices(notices);
			// Logs the parsed count by reading back the list just set on info.
			Logger.debug("公告size:" + info.getNotices().size());
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static ApiResponse parsePay(String data) {
		try {
			JSONObject json = new JSONObject(data);
			ApiResponse info = new ApiResponse();
			info.setCode(json.getInt("state"));
			// The orderId value is stored through setTimestamp, read as a long with 0 when absent.
			info.setTimestamp(json.optLong("orderId"));
			JSONObject channel = json.optJSONObject("payChannelData");
			// The payChannelData object is passed on unparsed and is null when the key is absent.
			info.setData(channel);
			// A missing isInvokePay counts as true.
			info.setSuccess(json.optBoolean("isInvokePay", true));
			return info;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

    /**
     * Parses the goods list from the data array; id and price are required per item, and a missing
     * blackBean or addBlackBean count defaults to 0.
     */
    public static GoodsResponse parseGoods(String data) {
        try {
            JSONObject json = new JSONObject(data);
            GoodsResponse info = new GoodsResponse();
            JSONArray array = json.optJSONArray("data");
            ArrayList<GoodsResponse.BlackBeanItem> items = new ArrayList<GoodsResponse.BlackBeanItem>();
            if (array != null) {
                for ( int i = 0; i < array.length(); i++ ) {
                    JSONObject obj = array.getJSONObject(i);
                    GoodsResponse.BlackBeanItem item = new GoodsResponse.BlackBeanItem();
                    item.setId(obj.getString("id"));
                    item.setPrice(obj.getInt("price"));
                    item.setNumber(obj.optInt("blackBean"));
                    item.setAddBlackBean(obj.optInt("addBlackBean"));
                    items.add(item);
                }
            }
            info.setItems(items);
            return info;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

	/**
	 * 原样抛出任意异常（包括受检异常），无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased at runtime, so the unchecked cast performs no check and the original
		// exception, checked or unchecked, is thrown unchanged; the RuntimeException return type
		// lets callers write throw rethrow(...) so the compiler treats each catch block as ending
		// the method.
		throw (T) thrown;
	}
}
