/*
 * Checks how the app's network layer sorts server answers, using a loopback HttpServer that
 * replies with whatever JSON string the current case has put in body. Each case goes through call
 * or subscribe: an absolute-url GET on Probe, built by the RetrofitClient singleton, passed
 * through DefaultTransformer, and handed to a Seen subscriber. Seen keeps whichever of onResult or
 * onError fired, and subscribe waits until one of them has. A code of 1 with data yields a result,
 * and any other code yields an error that carries the code and the raw data. Connection and parse
 * failures both come out as code 1000.
 */
package com.zalrovia.renqingzb;

import com.sun.net.httpserver.HttpServer;
import com.zalrovia.renqingzb.entity.StaticsMoneyEntity;
import com.zalrovia.renqingzb.http.BaseResponse;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Issue 4: the rules of the given RetrofitClient and BaseSubscriber, against a loopback server
 * that answers the body each case sets.
 */
public class NetworkRulesTest extends AppTest {
    private static HttpServer http;
    /**
     * Written by the test thread and read by the server's handler when a request arrives, so it is
     * volatile and must be set before subscribing.
     */
    private static volatile String body;

    /** A call of the app's kind (an answer typed as AccountService.staticsMoney's) to any url. */
    interface Probe {
        @GET
        Observable<BaseResponse<List<StaticsMoneyEntity>>> get(@Url String url);
    }

    @BeforeClass
    public static void startHttp() throws IOException {
        // Port 0 lets the system pick a free port, which root reads back, and binding to loopback
        // keeps the server local.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count rather than the character count, because each
            // Chinese character in the messages takes three bytes.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    @AfterClass
    public static void stopHttp() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        http.stop(0);
    }

    @Test
    public void codeOneReachesOnResultOtherCodesReachOnError() {
        Seen ok = call("{\"code\":1,\"msg\":\"succ\",\"data\":[{\"type\":\"1\",\"total_money\":\"500\",\"count\":\"3\"}]}");
        assertNull(ok.error);
        assertEquals("500", ok.result.get(0).getTotal_money());
        assertEquals("3", ok.result.get(0).getCount());

        Seen failed = call("{\"code\":0,\"msg\":\"手机号格式不正确\",\"data\":{}}");
        assertEquals(0, failed.error.code);
        // The msg of a failed answer also surfaces as the latest toast.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        Seen vip = call("{\"code\":2,\"msg\":\"请选择要保留的账号\",\"data\":[{\"id\":\"7\",\"type\":\"1\"}]}");
        assertEquals(2, vip.error.code);
        // For code 2 the error keeps data untyped, as a list of maps, so the caller can still read
        // the account ids.
        assertEquals("7", ((Map<?, ?>) ((List<?>) vip.error.data).get(0)).get("id"));

        Seen full = call("{\"code\":3,\"msg\":\"免费记录已满\",\"data\":{\"free_count\":200}}");
        assertEquals(3, full.error.code);
        // The untyped data turns the JSON number into the Double 200.0, not an int.
        assertEquals(200.0, ((Map<?, ?>) full.error.data).get("free_count"));

        // success without data is no result
        assertEquals(1, call("{\"code\":1,\"msg\":\"succ\",\"data\":null}").error.code);
    }

    @Test
    public void networkAndParseFailuresGiveCode1000() throws IOException {
        // Binding and then closing a socket yields a loopback port with nothing listening, so the
        // request below is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals(1000, subscribe("http://127.0.0.1:" + closed + "/").error.code);
        // An HTML body cannot be parsed as the JSON answer, and it lands in the same 1000 code as
        // the refused connection.
        assertEquals(1000, call("<html>Bad Gateway</html>").error.code);
    }

    private static String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Answers the body on the test server and waits for the subscriber to hear of it. */
    private static Seen call(String answer) {
        body = answer;
        return subscribe(root());
    }

    private static Seen subscribe(String url) {
        Seen seen = new Seen();
        // The @Url argument is an absolute url, so it replaces any base url the client holds and
        // each call reaches the given server.
        RetrofitClient.getInstance().create(Probe.class).get(url)
                .compose(DefaultTransformer.<List<StaticsMoneyEntity>>create())
                .subscribe(seen);
        // Returns only once a callback has set one of the two fields.
        waitUntil("the answer", () -> seen.result != null || seen.error != null);
        return seen;
    }

    private static final class Seen extends BaseSubscriber<List<StaticsMoneyEntity>> {
        /**
         * Volatile because the callbacks may run on a thread other than the one waiting in
         * subscribe.
         */
        volatile List<StaticsMoneyEntity> result;
        volatile ExceptionHandle.ResponseThrowable error;

        Seen() {
            super(RuntimeEnvironment.getApplication(), false, true);
        }

        @Override
        public void onResult(List<StaticsMoneyEntity> data) {
            result = data;
        }

        @Override
        public void onError(ExceptionHandle.ResponseThrowable throwable) {
            error = throwable;
        }
    }
}
