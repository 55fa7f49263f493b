/*
 * Chrome client for the top-up web page that opens pop-up windows as child WebViews inside the
 * activity's webView, removes the newest one on close, and forwards load progress to the activity.
 */
package unique.packagename.features.recharge;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TopUpChromeClient extends WebChromeClient {
	
	final TopUpActivity activity;
	
	TopUpChromeClient(final TopUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onCreateWindow(final WebView view, final boolean dialog, 
			final boolean userGesture, final Message resultMsg) {
		activity.cookieSync.startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		WebView _view = new WebView(activity);
		_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		_view.getSettings().setSupportMultipleWindows(true);
		_view.getSettings().setJavaScriptEnabled(true);
		_view.setWebChromeClient(this);
		_view.setWebViewClient(new TopUpWebViewClient(activity, (byte) 0));
		// The new view is added before it is handed over, then sendToTarget lets the page's window
		// open in it.
		activity.webView.addView(_view);
		(((WebView.WebViewTransport) resultMsg.obj)).setWebView(_view);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public final void onCloseWindow(final WebView window) {
		final int index = activity.webView.getChildCount() - 1;
		// Index 0 is never removed; e.g. three children remove index 2, and one child removes
		// nothing.
		if (index > 0) {
			activity.webView.removeViewAt(index);
		}
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		activity.onProgress(newProgress);
	}

}
