package app.payment;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Mobile-money payment server. The request asks the payer's phone to approve the amount; the answer
 * comes once it is approved, declined or timed out.
 */
public interface PaymentApi {

    /**
     * Sent as a form-encoded POST; the amount goes as the double's text, e.g. 5 becomes "5.0".
     */
    @FormUrlEncoded
    @POST("momo/request")
    Call<PaymentResponse> requestPayment(@Field("phone_number") String phoneNumber,
                                         @Field("amount") double amount,
                                         @Field("channel") String channel,
                                         @Field("client_ref") String clientRef,
                                         @Field("details") String details);
}
