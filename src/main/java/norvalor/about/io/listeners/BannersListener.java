package norvalor.about.io.listeners;

import norvalor.about.model.Banner;

import java.util.List;

/**
 * The listener interface for receiving banners events.
 */
public interface BannersListener {
	
	/**
	 * On banners received.
	 *
	 * @param banners the banners
	 */
	public void onBannersReceived(List<Banner> banners);
	
	/**
	 * On banners fail.
	 */
	public void onBannersFail();
}
