package unique.packagename.activation;

/**
 * Account activation hook kept by the feature registry.
 */
public interface ActivationCallback {
}
