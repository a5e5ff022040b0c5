/*
 * Packs the logged-in user's credentials and a PayInfo into an IPW request body, sends it through
 * ComReq, and reports the outcome to the caller's DoAfter. On success the reply becomes an SFOrder
 * that carries only the server's order id. Subclasses supply the ICharger methods and can call
 * createOrder.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public abstract class Charger implements ICharger {
    /**
     * Request and response ids given to ComReq for the order call; the response id is the request
     * id plus one.
     */
    public static final int CREATE_ORDER_REQ = 0x1AA;
    public static final int CREATE_ORDER_RESP = 0x1AB;

    /**
     * 向聚合服务器下单，成功后把订单交给 after.afterSuccess，否则 after.afterFailed
     */
    protected void createOrder(Context context, PayInfo info, final DoAfter after, IPW extra) {
        SFOnlineUser user = ISFOnlineUserHoloder.user;
        IPW bos = new IPW();
        // With no logged-in user, the id and token go out as empty strings, so every later field
        // keeps its position.
        bos.writeUTF8WithLength(user != null ? user.getChannelUserId() : "", 2);
        bos.writeUTF8WithLength(user != null ? user.getToken() : "", 2);
        // The layout is positional: id, token, price, count, name, callback info, callback url,
        // then the charge flag. Reordering these writes changes the wire format.
        bos.writeI32(info.unitPrice);
        bos.writeI32(info.defaultCount);
        bos.writeUTF8WithLength(info.itemName, 2);
        bos.writeUTF8WithLength(info.callBackInfo, 2);
        bos.writeUTF8WithLength(info.callBackUrl, 2);
        bos.writeU8(info.isCharge ? 1 : 0);
        if (extra != null) {
            // The caller's extra bytes are appended raw after the fixed fields, with no length
            // prefix of their own.
            bos.write(extra.toByteArray(), 0, extra.size());
        }
        new ComReq().request(context, bos, CREATE_ORDER_REQ, CREATE_ORDER_RESP, new IHttpListener() {
            @Override
            public void response(boolean result, IPR reader, String data) {
                // The reader is touched only when result is true. A status byte of 0 means
                // success, and the order id follows with a 2-byte length. Any other status, or a
                // failed request, gets the same generic failure message.
                if (result && reader.readU8() == 0) {
                    SFOrder order = new SFOrder();
                    order.orderId = reader.readUTF8AsStringWithLength(2);
                    after.afterSuccess(order);
                } else {
                    after.afterFailed("create order failed", null);
                }
            }
        });
    }
}
