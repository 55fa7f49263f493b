package unique.packagename.util;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * Keeps the service in the foreground with one notification that opens the given activity.
 */
public final class NotificationHelper {

	static final int SERVICE_NOTIFICATION = 1;

	public final Service service;

	public NotificationHelper(Service service) {
		this.service = service;
	}

	/**
	 * Shows or replaces the notification. ticker and extras may be null.
	 */
	public final void showNotification(int icon, String title, String text, String ticker, Class activity, int flags,
			Bundle extras) {
		Intent intent = new Intent(service, activity);
		intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			intent.putExtras(extras);
		}
		PendingIntent pending = PendingIntent.getActivity(service, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pending)
				.setOngoing(true);
		if (ticker != null) {
			builder.setTicker(ticker);
		}
		service.startForeground(SERVICE_NOTIFICATION, builder.build());
	}
}
