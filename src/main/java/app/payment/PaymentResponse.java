package app.payment;

/**
 * Answer of the payment server: status "000" when paid, a message, and the details sent with the
 * request ("<bookId>-<userId>").
 */
public class PaymentResponse {
    /**
     * Compare as text: "000" keeps its leading zeros.
     */
    public String status;
    public String message;
    public String details;
}
