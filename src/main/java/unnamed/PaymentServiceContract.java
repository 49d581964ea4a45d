package unnamed;

/**
 * The payment host calls of PaymentService (its static members are the contract).
 */
public interface PaymentServiceContract {
}
