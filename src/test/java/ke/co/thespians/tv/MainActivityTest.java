/*
 * Robolectric tests that build MainActivity and check, through the WebView held by its bridge and
 * the chrome client registered on that WebView, the TV-oriented settings, full-screen video
 * handling and launcher entry. Each test builds its own activity with setup(), which runs it
 * through create, start and resume, so no state carries over between tests.
 */
package ke.co.thespians.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startupTunesTheWebViewForTv() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.getBridge().getWebView();
		WebSettings settings = webView.getSettings();
		assertEquals(100, settings.getTextZoom());
		assertFalse(settings.getMediaPlaybackRequiresUserGesture());
		assertEquals(View.OVER_SCROLL_NEVER, webView.getOverScrollMode());
		// Robolectric's WebView never takes focus.
		assertTrue(webView.isFocusable() && webView.isFocusableInTouchMode());
		Bitmap poster = shadowOf(webView).getWebChromeClient().getDefaultVideoPoster();
		// Width times height equal to 1 means the default video poster is a single pixel.
		assertEquals(1, poster.getWidth() * poster.getHeight());
		assertEquals(Bitmap.Config.ARGB_8888, poster.getConfig());
		// A pixel value of 0 in ARGB_8888 is fully transparent black.
		assertEquals(0, poster.getPixel(0, 0));
		assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, WindowCompat
				.getInsetsController(activity.getWindow(), webView).getSystemBarsBehavior());
	}

	@Test
	public void fullscreenVideoShowsOneViewOverTheWindowAndHidesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebChromeClient client = shadowOf(activity.getBridge().getWebView()).getWebChromeClient();
		View decorView = activity.getWindow().getDecorView();
		View video = new View(activity);
		View second = new View(activity);
		// Counts how many times each view's callback fires: index 0 for the first view, index 1
		// for the second.
		int[] hidden = new int[2];
		client.onShowCustomView(video, () -> hidden[0]++);
		assertSame(decorView, video.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);

		// While a custom view is shown, a second one must be refused: its callback fires at once,
		// it stays detached and the first view remains.
		client.onShowCustomView(second, () -> hidden[1]++);
		assertArrayEquals(new int[] {0, 1}, hidden);
		assertNull(second.getParent());
		assertSame(decorView, video.getParent());

		client.onHideCustomView();
		assertNull(video.getParent());
		// A second hide with nothing shown must change nothing, so the first view's callback fires
		// exactly once.
		client.onHideCustomView();
		assertArrayEquals(new int[] {1, 1}, hidden);
	}

	@Test
	public void launchesFromTheTvLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
				.setPackage(context.getPackageName());
		// The query is limited to this package, so only the app's own activities can match.
		var found = context.getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		String name = found.get(0).activityInfo.name;
		assertEquals(MainActivity.class.getName(), name);

		// Launching with the resolved launcher intent mirrors a start from the TV launcher.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				launcher.setClassName(context, name)).setup().get();
		String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		assertEquals(label, activity.getTitle().toString());
		assertEquals(activity.getString(R.string.app_name), label);
		assertNotNull(activity.getDrawable(R.drawable.banner));
	}
}
