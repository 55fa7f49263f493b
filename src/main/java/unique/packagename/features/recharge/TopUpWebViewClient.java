/*
 * Web client for the top-up page that ends the activity when a URL contains "#exit", sets
 * backBlocked after a load error, and passes each finished page's markup to a page-side script
 * function.
 */
package unique.packagename.features.recharge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatra.util.Log;

final class TopUpWebViewClient extends WebViewClient {
	
	final TopUpActivity activity;
	
	private TopUpWebViewClient(final TopUpActivity activity) {
		super();
		this.activity = activity;
	}
	
	TopUpWebViewClient(final TopUpActivity activity, final byte unused) {
		this(activity);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		boolean isExit = url.contains("#exit") ;
		if(isExit){
			activity.finish();
		}
		// Returning true for an exit URL stops the WebView from loading it; other URLs load
		// normally.
		return isExit;
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		// The error blocks going back before the default handling runs.
		activity.backBlocked = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		Log.debug();
		if( url.contains("#exit") ){
			activity.finish();
		}else{
			// Sends the html element's inner markup, wrapped in head tags, to
			// window.cpjs.onPageLoaded.
			view.loadUrl( "javascript:window.cpjs.onPageLoaded('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
	}

}
