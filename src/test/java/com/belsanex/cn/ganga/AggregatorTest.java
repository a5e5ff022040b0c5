package com.belsanex.cn.ganga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.belsanex.cn.ganga.brilatra.config.GameConfig;
import com.belsanex.cn.ganga.brilatra.stub.BrilatraSdkCallbackResult;
import com.belsanex.cn.ganga.download.FileDownloader;
import com.belsanex.cn.ganga.download.RequestParams;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.api.SdkApiTest;
import com.brilatra.sdk.api.SdkConfig;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.coupon.RegisterResult;
import com.brilatra.sdk.event.EventPublisher;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.model.FastRegisterParam;
import com.sun.net.httpserver.HttpServer;
import host.Game;
import host.StandInServer;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The aggregator adapter's shipped config, its resumable FileDownloader, and the 0x1A8 login check through ComReq. */
@RunWith(RobolectricTestRunner.class)
public class AggregatorTest {

    @Test
    public void gameConfigReadsShippedConfig() {
        assertEquals(StandInServer.APP_ID, GameConfig.getInstance().appId);
        assertEquals(StandInServer.APP_KEY, GameConfig.getInstance().appKey);
        assertEquals(0, GameConfig.getInstance().orientation); // landscape, as the manifest's MLW_ORIENTATION
    }

    /** A download server honouring Range when If-Range still names its file's ETag; "cut" drops the connection midway. */
    static class FileServer {
        /**
         * 50,000 bytes. A cut response ends after 20,000 of them.
         */
        byte[] body = file(1);
        volatile String etag = "\"v1\"", range;
        boolean cut;
        volatile int status;
        HttpServer http;
        String url;

        FileServer() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/f.apk", ex -> {
                range = ex.getRequestHeaders().getFirst("Range");
                // Range is honoured only when If-Range equals the current ETag. Otherwise the full
                // body goes out with 200.
                boolean partial = range != null && etag.equals(ex.getRequestHeaders().getFirst("If-Range"));
                // Stripping non-digits turns "bytes=20000-" into 20000, so only open-ended ranges
                // parse this way.
                int from = partial ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
                ex.getResponseHeaders().set("ETag", etag);
                if (partial) {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                status = partial ? 206 : 200;
                // The declared length always covers the full remainder, so a cut response ends
                // early and the client sees the connection drop.
                ex.sendResponseHeaders(status, body.length - from);
                OutputStream out = ex.getResponseBody();
                out.write(body, from, cut ? 20000 : body.length - from);
                out.flush();
                ex.close();
            });
            http.start();
            url = "http://127.0.0.1:" + http.getAddress().getPort() + "/f.apk";
        }

        static byte[] file(int seed) {
            byte[] b = new byte[50000];
            for (int i = 0; i < b.length; i++) {
                // Different seeds give different content. Seed 1 and seed 3 already differ at byte
                // 0 (1 versus 3).
                b[i] = (byte) (i * seed + seed);
            }
            return b;
        }

        /** Downloads to dest as FileDownloader's caller does, resume allowed; leaves dest.tmp behind when cut. */
        void download(File dest, boolean cut) throws Exception {
            this.cut = cut;
            FileDownloader downloader = new FileDownloader(dest);
            RequestParams params = new RequestParams();
            // Resume is allowed here, and the tests assert the Range header that follows from it.
            params.put(RequestParams.KEY_ALLOW_RESUME, true);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            downloader.prepareRequest(conn, params, new URL(url));
            try {
                downloader.handleResponse(conn);
                assertFalse("cut download finished", cut);
            } catch (Exception e) { // the IOException of the cut connection
                assertTrue(cut);
                // A cut download must leave exactly the 20,000 received bytes in the .tmp file.
                assertEquals(20000, new File(dest + ".tmp").length());
            }
        }
    }

    @Test
    public void fileDownloaderDownloadsAndResumesAPartialFile() throws Exception {
        FileServer server = new FileServer();
        File dest = new File(Files.createTempDirectory("dl").toFile(), "game.apk");
        server.download(dest, false);
        assertArrayEquals(server.body, Files.readAllBytes(dest.toPath()));

        // Deleting dest makes the next run a fresh transfer, which is then cut to leave a partial
        // .tmp.
        dest.delete();
        server.download(dest, true);
        server.download(dest, false);
        // The resumed request asks from byte 20000 with a matching If-Range, so the server answers
        // 206 and the joined file must equal the body.
        assertEquals(206, server.status);
        assertEquals("bytes=20000-", server.range);
        assertArrayEquals(server.body, Files.readAllBytes(dest.toPath()));
        // The temporary file is gone once the resumed download completes.
        assertFalse(new File(dest + ".tmp").exists());
        server.http.stop(0);
    }

    @Test
    public void fileChangedOnServerIsDownloadedAfreshNotAppended() throws Exception {
        FileServer server = new FileServer();
        File dest = new File(Files.createTempDirectory("dl").toFile(), "game.apk");
        server.download(dest, true);
        // Changing both content and ETag makes the server's If-Range check fail.
        server.body = FileServer.file(3);
        server.etag = "\"v2\"";
        server.download(dest, false);
        // The client still asks to resume, but the server answers 200 with the whole new file.
        // That file must replace the partial bytes rather than be appended to them.
        assertEquals("bytes=20000-", server.range);
        assertEquals(200, server.status);
        assertArrayEquals(server.body, Files.readAllBytes(dest.toPath()));
        server.http.stop(0);
    }

    @Test
    public void loginCheckCreatesUserOnlyForPlatformToken() {
        StandInServer server = Game.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.initContext(game);
        SdkConfig.setAppId(StandInServer.APP_ID);
        SdkConfig.setChannelId(StandInServer.APP_KEY);
        FastRegisterParam pwd = new FastRegisterParam();
        pwd.setPassword("secret12");
        RegisterResult platformUser = ResponseParser.parseAccount((String) SdkApiTest.call(l -> SdkApi.getInstance().fastRegister(pwd, l)));
        String token = platformUser.getToken();

        List<Object> got = new ArrayList<>();
        BrilatraSdkCallbackResult.setLoginListener(new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object extendObject) {
                got.add(user);
            }

            public void onLoginFailed(String msg, Object arg) {
                got.add(msg);
            }

            public void onLogout(Object logoutObject) {
            }
        });
        BrilatraSdkCallbackResult receiver = new BrilatraSdkCallbackResult(game);
        // A login success carrying the platform token must produce exactly one user.
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, token);
        assertTrue(Game.await(() -> got.size() == 1));
        SFOnlineUser user = (SFOnlineUser) got.get(0);
        assertEquals(platformUser.getUserId(), user.getChannelUserId());
        // The user name must match the nickname the server stored for that account.
        assertTrue(server.account(user.getChannelUserId()).contains("\"nickName\":\"" + user.getUserName() + "\""));
        // The token handed to the game is the platform token in Base64.
        assertEquals(token, new String(Base64.decodeBase64(user.getToken())));

        // A token the platform never issued must end in loginFailed without creating a user.
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "not-a-platform-token");
        assertTrue(Game.await(() -> got.size() == 2));
        assertEquals("loginFailed", got.get(1));
        // Detaching keeps this receiver from handling login events in later tests.
        receiver.detach();
    }
}
