package dk.danskebank.mobilepay.sdk.model;

/**
 * Stand-in for the MobilePay SDK's payment result, which is not served here: a plain value class
 * holding what a successful payment returns.
 */
public class SuccessResult {

    private final String signature;
    private final String orderId;
    private final String transactionId;

    public SuccessResult(String signature, String orderId, String transactionId) {
        this.signature = signature;
        this.orderId = orderId;
        this.transactionId = transactionId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
