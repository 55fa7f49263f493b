package unique.packagename.dialer.widget;

/**
 * Lock callbacks used until a listener is set: every edge does nothing.
 */
final class DefaultLockCallbacks implements LockCallbacks {
	final ScreenLock screenLock;

	DefaultLockCallbacks(ScreenLock screenLock) {
		this.screenLock = screenLock;
	}

	@Override
	public final void onRightReached() {
	}

	@Override
	public final void onLeftReached() {
	}

	@Override
	public final void onTopReached() {
	}
}
