package unique.packagename.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jalvatra.util.Log;

/**
 * Runs work from background threads on the main thread, and drops it when the fragment is no
 * longer attached by then. The tag names the event in the log.
 */
public final class FragmentHandler extends Handler {

	final Fragment fragment;

	public FragmentHandler(Fragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	public final void post(Runnable task, String tag) {
		post(new AttachedTask(this, task, tag));
	}

	public final void execute(Runnable task, String tag) {
		post(task, tag);
	}

	static final class AttachedTask implements Runnable {
		final FragmentHandler owner;
		final Runnable task;
		final String tag;

		AttachedTask(FragmentHandler owner, Runnable task, String tag) {
			this.owner = owner;
			this.task = task;
			this.tag = tag;
		}

		@Override
		public final void run() {
			if (owner.fragment.isAdded()) {
				task.run();
			} else {
				new StringBuilder("FragmentHandler skipped, fragment detached: ").append(tag);
				Log.debug();
			}
		}
	}
}
