package unique.packagename.presence;

import unique.packagename.ForegroundListener;

final class ForegroundObserver implements ForegroundListener{

    final AppBackgroundHandler owner;

    ForegroundObserver(AppBackgroundHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onForegroundChanged(boolean isForeground){

        if (owner.active) {

            if (isForeground) {

                // back in foreground: drop the pending unsubscribe and subscribe again
                owner.onAppForeground();

            } else {

                // gone to background: unsubscribe after a short delay
                owner.scheduleUnsubscribe();
            }
        }
    }
}
