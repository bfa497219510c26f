package app.splash;

/**
 * Marker for callbacks that continue a payment once its attempt is recorded.
 */
public interface PaymentListener {
}
