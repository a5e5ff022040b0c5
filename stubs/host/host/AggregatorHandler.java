/*
 * Stand-in for the aggregator (ganga) server behind ComReq, which can't be had here. StandInServer mounts it at PATH;
 * the SDK reaches it through the JVM proxy settings. Each POST body is one frame as download.Codec writes it
 * ([i32 id][i32 length][payload], big-endian, every byte XOR 7) and the answer is one frame the same way:
 *  - 0x1A8 login check, payload str16 token -> 0x1A9: u8 0, str16 platform user id, str16 nickname when the platform
 *    stand-in issued that token to a live session, else u8 1;
 *  - 0x1AA create order, payload str16 uid, str16 token, i32 unit price (fen), i32 count, str16 item name,
 *    str16 callBackInfo, str16 callBackUrl, u8 isCharge -> 0x1AB: u8 0, str16 a fresh order id.
 * (str16 = u16 UTF-8 byte count + the bytes: IPW.writeUTF8WithLength / IPR.readUTF8AsStringWithLength.)
 */
package host;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.brilatra.stub.BrilatraSdkCallbackResult;
import com.belsanex.cn.ganga.download.Codec;
import com.belsanex.cn.ganga.net.DataRequest;
import com.belsanex.cn.ganga.protocol.Message;
import com.belsanex.cn.ganga.protocol.Request;
import com.belsanex.cn.ganga.protocol.ResponseData;
import com.belsanex.cn.ganga.protocol.ResponseDecoder;
import com.belsanex.cn.ganga.utils.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public class AggregatorHandler implements HttpHandler {
    public static final String PATH = "/ganga/request";
    private static final int LOGIN_REQ = BrilatraSdkCallbackResult.BRILATRA_LOGIN_CHECK_REQ;
    private static final int LOGIN_RESP = BrilatraSdkCallbackResult.BRILATRA_LOGIN_CHECK_RESP;

    private final StandInServer platform;
    private final AtomicLong nextOrder = new AtomicLong(1);

    public AggregatorHandler(StandInServer platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] frame = CryptoUtils.decode(DataRequest.readBytes(ex.getRequestBody(), -1, 4096, null), 7);
        ResponseDecoder decoder = new ResponseDecoder();
        decoder.register(LOGIN_REQ, new Request(LOGIN_REQ));
        decoder.register(Charger.CREATE_ORDER_REQ, new Request(Charger.CREATE_ORDER_REQ));
        Message msg = decoder.decode(frame);
        byte[] answer;
        if (msg != null && msg.get(LOGIN_REQ) != null) {
            answer = loginCheck(payload(msg, LOGIN_REQ));
        } else if (msg != null && msg.get(Charger.CREATE_ORDER_REQ) != null) {
            answer = createOrder(payload(msg, Charger.CREATE_ORDER_REQ));
        } else {
            log("bad frame");
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static IPR payload(Message msg, int id) {
        return new IPR(((ResponseData) msg.get(id)).result.getValue());
    }

    private byte[] loginCheck(IPR in) {
        String token = in.readUTF8AsStringWithLength(2);
        String[] user = platform.userForToken(token);
        IPW out = new IPW();
        if (user != null) {
            out.writeU8(0);
            out.writeUTF8WithLength(user[0], 2);
            out.writeUTF8WithLength(user[1] == null ? "" : user[1], 2);
            log("login check ok: user " + user[0]);
        } else {
            out.writeU8(1);
            log("login check refused: unknown token");
        }
        return new Codec().encode(LOGIN_RESP, out.toByteArray());
    }

    private byte[] createOrder(IPR in) {
        String uid = in.readUTF8AsStringWithLength(2);
        in.readUTF8AsStringWithLength(2);
        int unitPrice = in.readI32();
        int count = in.readI32();
        String itemName = in.readUTF8AsStringWithLength(2);
        String callBackInfo = in.readUTF8AsStringWithLength(2);
        in.readUTF8AsStringWithLength(2);
        boolean isCharge = in.readU8() == 1;
        String orderId = "SF" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        IPW out = new IPW();
        out.writeU8(0);
        out.writeUTF8WithLength(orderId, 2);
        log("order " + orderId + ": user " + uid + ", " + itemName + " " + unitPrice + " fen x" + count
                + (isCharge ? " (charge)" : "") + ", callBackInfo " + callBackInfo);
        return new Codec().encode(Charger.CREATE_ORDER_RESP, out.toByteArray());
    }

    private static void log(String line) {
        System.out.println("[AggregatorServer] " + line);
    }
}
