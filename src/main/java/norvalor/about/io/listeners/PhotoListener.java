package norvalor.about.io.listeners;

import android.graphics.Bitmap;

/**
 * The listener interface for receiving photo events.
 */
public interface PhotoListener {
	
	/**
	 * On photo received.
	 *
	 * @param url the url
	 * @param bmp the bmp
	 */
	public void onPhotoReceived(String url, Bitmap bmp);
	
	/**
	 * On photo fail.
	 */
	public void onPhotoFail();
}
