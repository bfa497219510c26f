package app.splash;

import android.content.Context;

import app.payment.CountdownText;
import app.payment.PaymentApi;
import app.payment.PaymentResponse;

import com.melnebex.bestbrain.R;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the MoMo payment request for one book once its attempt is recorded. The payer approves it
 * on the phone, so the answer can take minutes; tv_timer counts down meanwhile.
 */
public class PaymentRequestTask implements PaymentListener {

    /** How long the payer has to approve the request. */
    public static final long APPROVAL_TIME = 5 * 60 * 1000L;

    public final BooksAdapter adapter;
    public final Context context;
    public final String phone;
    public final String bookId;
    public final String title;
    public final String coverUrl;
    public final double amount;
    public final String paymentType;

    public PaymentRequestTask(BooksAdapter booksAdapter, Context c, String phoneNumber, String id,
                              String name, String url, double cost, String type) {
        adapter = booksAdapter;
        context = c;
        phone = phoneNumber;
        bookId = id;
        title = name;
        coverUrl = url;
        amount = cost;
        paymentType = type;
    }

    /** First attempt of the day for this number. */
    public void start() {
        // The first attempt takes the same path as one the payer confirmed.
        proceed();
    }

    /** Attempt confirmed by the payer. */
    public void proceed() {
        // The API client is built once and kept on the adapter for later requests. Its read
        // timeout equals APPROVAL_TIME (5 × 60 × 1000 = 300000 ms), so the call keeps waiting
        // while the payer decides.
        if (adapter.prices == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(APPROVAL_TIME, TimeUnit.MILLISECONDS)
                    .build();
            adapter.prices = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.payment_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PaymentApi.class);
        }
        // A new reference is made for every attempt, so two attempts for the same book never share
        // one.
        String clientRef = UUID.randomUUID().toString();
        // The server hands details back on approval; PaymentCallback2 splits it into the book id
        // and user id of the payments documents.
        String details = bookId + "-" + adapter.dialogs.getUserId();
        Call<PaymentResponse> call = adapter.prices.requestPayment(phone, amount, paymentType, clientRef, details);
        // The pending call is kept on the adapter under dialogCallback, where it can be reached
        // outside this task.
        adapter.dialogCallback = call;
        // The countdown starts together with the request and runs for the same 300000 ms as the
        // read timeout.
        CountdownText countdown = new CountdownText(adapter.statusView, APPROVAL_TIME);
        countdown.start();
        call.enqueue(new PaymentCallback2(adapter, countdown, phone, bookId, title, clientRef, coverUrl,
                amount, clientRef, paymentType));
    }
}
