package com.brilatra.sdk.account;

import android.app.Activity;
import android.content.Intent;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.PayCallbacks;
import com.brilatra.sdk.coupon.ApiResponse;
import com.brilatra.sdk.model.PayRequest;
import com.brilatra.sdk.pay.PayChannel;
import com.brilatra.sdk.pay.PayChannelFactory;
import com.brilatra.sdk.pay.PayType;
import com.brilatra.sdk.util.ThreadUtil;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONObject;

/**
 * Places an order, then starts the matching pay channel; the channel reports back through onResult
 * and onActivityResult.
 */
public class PayResultPresenter implements PayCallbacks.PayResultCallback {
    private PayCallbacks.PayStateCallback view = null;
    private PayChannel payChannel;

    public PayResultPresenter(PayCallbacks.PayStateCallback view) {
        this.view = view;
    }

    @Override
    public void pay(final Activity activity, final PayRequest request) {
        SdkApi.getInstance().pay(request, new ResponseHandler<ApiResponse>() {
            @Override
            protected ApiResponse parseResponse(String response) {
                return ResponseParser.parsePay(response);
            }

            @Override
            protected void onSuccess(final ApiResponse result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != view) {
                            view.onLoadingFinished();
                        }
                        // isInvokePay为false时无需调起第三方支付
                        if (!result.isSuccess()) {
                            // Status 1 goes straight to the view; no channel is created, so
                            // payChannel keeps any earlier value.
                            PayResultPresenter.this.onResult(1);
                            return;
                        }
                        // Kept in a field so onActivityResult can reach it; each successful order
                        // replaces it.
                        payChannel = PayChannelFactory.createChannel(request.getPayChannel());
                        // createPayData may return null; it is passed to the channel as is.
                        payChannel.pay(activity, PayResultPresenter.this, createPayData(request.getPayChannel(), result.getData()));
                    }
                });
            }

            @Override
            protected void onError(final ApiResult result) {
                // On order failure onLoadingFinished is not called and no channel is created.
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onOrderFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * 由下单返回的payChannelData生成支付渠道需要的参数
     */
    private Object createPayData(PayType type, JSONObject data) {
        // Null data gives null for every pay type.
        if (data == null) {
            return null;
        }
        switch (type) {
            case TYPE_ZFB:
                return data.optString("orderInfo");
            case TYPE_WEIFUTONG_WEIXIN:
                // This channel needs a RequestMsg built from token_id and trade_type in the order
                // data.
                RequestMsg msg = new RequestMsg();
                msg.setTokenId(data.optString("token_id"));
                msg.setTradeType(data.optString("trade_type"));
                return msg;
            default:
                return null;
        }
    }

    @Override
    public void onResult(int status) {
        if (null != view) {
            view.onPayResult(status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored until a successful order has created a channel.
        if (null != payChannel) {
            payChannel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setStateCallback(PayCallbacks.PayStateCallback stateCallback) {
        this.view = stateCallback;
    }
}
