package unique.packagename.c;

import android.os.Handler;
import android.os.Message;

/**
 * When the delayed message with what 0 arrives, cancels its SoapTask with interruption unless it
 * is already cancelled. Every message also goes on to the base Handler.
 */
final class TimeoutHandler extends Handler {
    
    final SoapTask task;

    TimeoutHandler(SoapTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // timeout message: cancel the task if it is still running
            if (!task.isCancelled()) {
                task.cancel(true);
            }
            break;
        }
        super.handleMessage(msg);
    }
}
