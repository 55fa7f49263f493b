package unique.packagename.activation;

/**
 * Default activation hook; the registry only holds it.
 */
public class ActivationCallbackImpl implements ActivationCallback {
}
