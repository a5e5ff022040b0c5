/*
 * Turns a game pay or charge request into an SDK payment. pay and charge set isCharge to false or
 * true, keep the PayInfo and context, and ask the base class to create an order. The base then
 * calls afterSuccess, which sends the payment to the SDK, or afterFailed, which passes the message
 * to the caller's callback.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;
import android.content.Context;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.open.SDKParams;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;

import java.math.BigDecimal;

public final class ChargerImpl extends Charger implements DoAfter {
	/**
	 * Overwritten by each pay or charge call, so a second request made before the first order
	 * returns replaces the first request's data.
	 */
	private PayInfo payInfo;
	private Context context;
	  
	@Override
	public final void pay(Context context, PayInfo payInfo) { 
		this.context = context;
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		super.createOrder(context, payInfo, this, null); 
	}

	@Override
	public final void charge(Context context, PayInfo payInfo) { 
		this.context = context;
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		super.createOrder(context, payInfo, this, null); 
	}
 
	public final void afterFailed(String msg, Exception e) {
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onFailed(msg);
		}
	}
	
	public final void afterSuccess(SFOrder order) { 
 		sendPayToSdk(order);  
	}

	private void sendPayToSdk(SFOrder order) {
		// Registers the caller's callback for the SDK pay result events; because the slot is
		// static, the latest payment wins.
		BrilatraSdkCallbackResult.setPayResultListener(payInfo.payCallback);
		
		BigDecimal u = new BigDecimal(this.payInfo.unitPrice);
		BigDecimal c = new BigDecimal(this.payInfo.defaultCount);
		// The total is unitPrice times defaultCount, for example 600 and 2 give 1200, read back in
		// fen and narrowed to int.
		SFMoney m = SFMoney.createFromRMBFen(u).multiply(c);
		int fee =  m.valueOfRMBFen().intValue();
		
			
		com.brilatra.sdk.open.PayInfo payInfo2 = new com.brilatra.sdk.open.PayInfo();
		//购买商品的数量
		payInfo2.setBuyNum(this.payInfo.defaultCount);
		//商户订单号
		payInfo2.setOrderID(order.orderId);
		//玩家余额
		payInfo2.setCoinNum(Integer.valueOf(GameInfo.getInstance().balance));
		//接口支付时额外定义的信息
		payInfo2.setExtension(order.orderId);
		//总价（分）
		payInfo2.setPrice(fee);
		//商品ID
		payInfo2.setProductId("1");
		//商品名称
		payInfo2.setProductName(this.payInfo.itemName);
		//商品描述
		payInfo2.setProductDesc(this.payInfo.itemName);
		//角色Id
		payInfo2.setRoleId(GameInfo.getInstance().roleId);
		//角色等级
		payInfo2.setRoleLevel(Integer.valueOf(GameInfo.getInstance().roleLevel));
		//角色名称
		payInfo2.setRoleName(GameInfo.getInstance().roleName);
		//区服Id
		payInfo2.setServerId(GameInfo.getInstance().zoneId);
		//区服名称
		payInfo2.setServerName(GameInfo.getInstance().zoneName);
		//玩家VIP等级
		payInfo2.setVip(GameInfo.getInstance().vip);
		//支付成功后，该金额的回调通知地址
		payInfo2.setPayNotifyUrl("");
		
		com.brilatra.sdk.open.SDKParams params = new com.brilatra.sdk.open.SDKParams();
		params.put("PAY_INFO", payInfo2);
		// The stored context must be an Activity; a failed cast or an SDK exception is only
		// printed, and the pay callback is not called.
		try {
			MLWSdk.defaultSdk().pay((Activity)context, params);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}
