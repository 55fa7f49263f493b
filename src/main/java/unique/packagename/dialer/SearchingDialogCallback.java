package unique.packagename.dialer;

/**
 * Choices a SearchingDialog reports back to its owner, one method for each button group.
 */
public interface SearchingDialogCallback {
    void onPaidCall();
    void onFreeAudioCall();
    void onFreeVideoCall();
    void onInvite();
}
