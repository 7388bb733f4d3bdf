/*
 * Sets up a Capacitor bridge activity for TV. On creation it hides the system bars, tunes the
 * bridge's WebView for key-driven use and installs a chrome client that handles fullscreen web
 * video. The client tracks at most one custom view in two fields. onShowCustomView lays that view
 * over the whole window, and onHideCustomView removes it, notifies its callback and returns focus
 * to the WebView.
 */
package ke.co.thespians.tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebChromeClient;

public class MainActivity extends BridgeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fullscreen immersive mode: hide the system bars
		hideSystemUI();

		// Configure WebView for TV
		if (getBridge() != null && getBridge().getWebView() != null) {
			WebView webView = getBridge().getWebView();
			WebSettings settings = webView.getSettings();
			// Pinning text zoom at 100 keeps page text from being scaled by the system font-size
			// setting.
			settings.setTextZoom(100);
			// Lets the page start media playback without a prior user gesture.
			settings.setMediaPlaybackRequiresUserGesture(false);
			webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			// The WebView must be focusable and hold focus so key events reach the page.
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			webView.requestFocus();

			// Handle fullscreen video
			webView.setWebChromeClient(new FullScreenChromeClient());
		}
	}

	private void hideSystemUI() {
		View decorView = getWindow().getDecorView();
		WindowInsetsControllerCompat windowInsetsController =
				WindowCompat.getInsetsController(getWindow(), decorView);
		// Hidden bars come back briefly on a swipe and then hide again.
		windowInsetsController.setSystemBarsBehavior(
				WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
	}

	private class FullScreenChromeClient extends BridgeWebChromeClient {
		/**
		 * A non-null value means a custom view is showing; onHideCustomView clears it together
		 * with the callback.
		 */
		private View fullView;
		private CustomViewCallback fullCallback;

		FullScreenChromeClient() {
			super(MainActivity.this.getBridge());
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// A transparent 1x1 bitmap replaces the default poster shown before video frames
			// arrive.
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second show request while one view is displayed is refused by reporting it hidden
			// at once.
			if (fullView != null) {
				callback.onCustomViewHidden();
				return;
			}
			fullView = view;
			fullCallback = callback;
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			// Match-parent params on the decor view make the video cover the entire window,
			// WebView included.
			decorView.addView(view, params);
			view.requestFocus();
		}

		@Override
		public void onHideCustomView() {
			// Returning early here keeps repeated hide calls harmless.
			if (fullView == null) return;
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			decorView.removeView(fullView);
			fullView = null;
			if (fullCallback != null) {
				fullCallback.onCustomViewHidden();
				fullCallback = null;
			}
			// Restore WebView focus
			if (MainActivity.this.getBridge() != null && MainActivity.this.getBridge().getWebView() != null) {
				MainActivity.this.getBridge().getWebView().requestFocus();
			}
		}
	}
}
