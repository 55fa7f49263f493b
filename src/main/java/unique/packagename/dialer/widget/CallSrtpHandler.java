/*
 * Shows the owner's SRTP indicator for message 0, whose obj is an AudioQuality, and ignores other
 * messages. The indicator is made visible before the null check, so a null quality leaves it shown
 * with its previous image. When the quality supplies an SRTP icon, the icon is set and both the
 * owner panel and the indicator become visible.
 */
package unique.packagename.dialer.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvatra.media.audio.quality.AudioQuality;

final class CallSrtpHandler extends Handler {
    final CallSrtpContent owner;

    CallSrtpHandler(CallSrtpContent owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(owner.srtpIndicator == null){
                    return;
                }

                AudioQuality quality = (AudioQuality) msg.obj;
                owner.srtpIndicator.setVisibility(View.VISIBLE);

                if (null == quality) {
                    return;
                }

                Drawable drawable = quality.getSrtpIcon(owner.getContext());
                if (null != drawable) {
                    owner.srtpIndicator.setImageDrawable(drawable);
                    owner.setVisibility(View.VISIBLE);
                    owner.srtpIndicator.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }
}
