package unique.packagename.messages;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class ContactImageCallback implements BitmapCallback {
    final MessagesFragment fragment;
    boolean cancelled;
    
    private ContactImageCallback(MessagesFragment fragment2) {
        this.fragment = fragment2;
    }

    ContactImageCallback(MessagesFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bmp) {
        // The bitmap is dropped after onDestroy sets cancelled, or when the title image view is
        // gone. It arrives on the loader's thread, so the view is set on the UI thread.
        if (!cancelled && fragment.titleImage != null)
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.titleImage.setImageBitmap(bmp);
                }
            });
    }
}
