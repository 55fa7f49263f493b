package unique.packagename.settings;

final class NotifyHandlerRunnable implements Runnable {
		final SettingsActivity activity;

		NotifyHandlerRunnable(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void run() {
			// Sends message 1 and leaves the reaction to the activity handler.
			activity.handler.sendEmptyMessage(1);
		}
	}
