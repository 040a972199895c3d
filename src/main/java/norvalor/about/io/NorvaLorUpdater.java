package norvalor.about.io;

import android.graphics.Bitmap;

import norvalor.about.io.listeners.BannersListener;
import norvalor.about.io.listeners.PhotoListener;
import norvalor.about.model.Banner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class NorvaLorUpdater.
 */
public class NorvaLorUpdater {

	/** The http invoker. */
	private HttpInvoker httpInvoker = new HttpInvoker();

	/** The Constant URL_BANNERS, the feed's address unless the system property PROPERTY_URL_BANNERS names another. */
	private static final String URL_BANNERS = "https://apps.example/mobile/about.json";

	/** The system property that points the feed at another address. */
	public static final String PROPERTY_URL_BANNERS = "norvalor.about.urlBanners";

	/**
	 * Gets the ads.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void getAds(final BannersListener listener) {
		// Each call starts a new thread, and the listener is called on that thread, not the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = httpInvoker.makeRequestWithParameters(HttpInvoker.Request.GET,
						System.getProperty(PROPERTY_URL_BANNERS, URL_BANNERS), null);
				// A null or empty response (the request failed) ends in onBannersFail.
				if (response != null && !"".equals(response)) {
					try {
						JSONObject json = new JSONObject(response);
						// A missing "ad_apps" array throws JSONException and ends in
						// onBannersFail.
						List<Banner> aps = Banner.parseList(json.getJSONArray("ad_apps"));
						listener.onBannersReceived(aps);
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onBannersFail();
					}
				} else {
					listener.onBannersFail();
				}
			}
		}).start();
	}

	/**
	 * Gets the image.
	 * 
	 * @param url
	 *            the url
	 * @param listener
	 *            the listener
	 */
	public void getImage(final String url, final PhotoListener listener) {
		// One thread per image; the listener is called on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = httpInvoker.getBitmap(url);
				if (bmp != null) {
					// The url is passed back so the listener can match the bitmap to its request.
					listener.onPhotoReceived(url, bmp);
				} else {
					listener.onPhotoFail();
				}
			}
		}).start();
	}
}
