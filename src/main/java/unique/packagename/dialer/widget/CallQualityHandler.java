/*
 * Applies results from CallQualityMonitor to the owner's quality indicator. Message 0 carries an
 * AudioQuality whose icon is shown, and message 1 hides the indicator while keeping its layout
 * space. Both cases return at once when the owner has no indicator.
 */
package unique.packagename.dialer.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvatra.media.audio.quality.AudioQuality;

final class CallQualityHandler extends Handler {
	final CallQualityContent owner;

	CallQualityHandler(CallQualityContent owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.qualityIndicator == null) {
				return;
			}

			AudioQuality quality = (AudioQuality) msg.obj;

			// A missing or unavailable quality still makes the indicator visible, keeping whatever
			// image it last had.
			if (quality == null || !quality.isAvailable()) {
				owner.qualityIndicator.setVisibility(View.VISIBLE);
				return;
			}

			Drawable drawable = quality.getQualityIcon(owner.getContext());

			if (null != drawable) {
				owner.qualityIndicator.setImageDrawable(drawable);
				owner.qualityIndicator.setVisibility(View.VISIBLE);
			}

			break;
		case 1:
			if (owner.qualityIndicator == null) {
				return;
			}
			owner.qualityIndicator.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
