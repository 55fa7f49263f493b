/*
 * Animated dots whose timing runs through a handler: start() sends message 1 once, advanceState()
 * steps to the next text and queues message 1 again 400 ms later while running, and stop() cancels
 * queued messages and empties the text.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Typing" dots: while started, shows "", ".", "..", "..." in turn, one step every 400 ms.
 */
public class SendingIndicator extends TextView {

	private static final String[] STATES = { "", ".", "..", "..." };

	int state;
	private boolean running;
	private final IndicatorHandler handler = new IndicatorHandler(this);

	public SendingIndicator(Context context) {
		super(context);
	}

	public SendingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		// The guard keeps repeated start() calls from queuing a second chain of messages.
		if (!running) {
			running = true;
			handler.sendEmptyMessage(1);
		}
	}

	public void stop() {
		running = false;
		handler.removeMessages(1);
		state = 0;
		setText(STATES[0]);
	}

	final void advanceState() {
		state = (state + 1) % STATES.length;
		setText(STATES[state]);
		if (running) {
			handler.sendEmptyMessageDelayed(1, 400L);
		}
	}
}
