// Stand-in for the mobile-money (MTN MoMo) payment server that app.payment.PaymentApi calls
// through retrofit at the base URL of R.string.payment_base_url. It answers every request
// "unpaid" (status "001") unless a test's own call to answerPaid() or answerHttpError() changed it.
// A test may also hold the answers (holdAnswers) while it looks at the waiting screen, then release().
package app.payment.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PaymentServer {

    private static HttpServer server;
    private static int httpCode;
    private static String status;
    private static String message;
    private static CountDownLatch held;

    /** The form fields of the last request, e.g. phone_number, amount, client_ref, details. */
    public static volatile Map<String, String> lastRequest;

    private PaymentServer() {
    }

    /** Starts answering on the port of the given base URL, e.g. "http://127.0.0.1:8765/". */
    public static synchronized void start(String baseUrl) throws IOException {
        stop();
        answerUnpaid();
        lastRequest = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            Map<String, String> fields = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            lastRequest = fields;
            CountDownLatch latch;
            synchronized (PaymentServer.class) {
                latch = held;
            }
            if (latch != null) {
                try {
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Map<String, Object> answer = new HashMap<>();
            int code;
            synchronized (PaymentServer.class) {
                code = httpCode;
                if (code == 200) {
                    answer.put("status", status);
                    answer.put("message", message);
                    answer.put("details", fields.get("details"));
                } else {
                    answer.put("Message", message);
                }
            }
            byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        release();
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Only a test calls this: requests wait for their answer until release(). */
    public static synchronized void holdAnswers() {
        held = new CountDownLatch(1);
    }

    public static synchronized void release() {
        if (held != null) {
            held.countDown();
            held = null;
        }
    }

    /** The default: the payer did not approve. */
    public static synchronized void answerUnpaid() {
        httpCode = 200;
        status = "001";
        message = "Payment was not approved.";
    }

    /** Only a test calls this: the next requests are answered as paid. */
    public static synchronized void answerPaid() {
        httpCode = 200;
        status = "000";
        message = "Payment successful.";
    }

    /** Only a test calls this: the next requests fail with this HTTP code and {"Message": message}. */
    public static synchronized void answerHttpError(int code, String errorMessage) {
        httpCode = code;
        message = errorMessage;
    }
}
