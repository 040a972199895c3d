/*
 * Shows one Banner as a row with an image and store buttons, and receives that image through
 * PhotoListener callbacks. setData wires the buttons and sets their visibility from the banner's
 * URLs. The image callbacks may come from any thread, so they switch to the UI thread before
 * touching views, and the row of download buttons is shown only once an image arrives.
 */
package norvalor.about.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import norvalor.about.R;
import norvalor.about.io.listeners.PhotoListener;
import norvalor.about.model.Banner;

public class BannerItem extends LinearLayout implements PhotoListener {
  private LinearLayout buttonsDownload;
  private ImageView avatarImageView;
  private ImageView itunesImageView;
  private ImageView appworldImageView;
  private ImageView playStoreImageView;
  private Activity act;

  /**
   * The context must be an Activity, because it is cast for runOnUiThread; the layout is inflated
   * before that cast.
   */
  public BannerItem(Context context) {
    super(context);
    initialize(context);
    act = (Activity) context;
  }

  private void initialize(Context context) {
    LayoutInflater.from(context).inflate(R.layout.item_banner, this, true);
    avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
    itunesImageView = (ImageView) findViewById(R.id.itunesImageView);
    appworldImageView = (ImageView) findViewById(R.id.appworldImageView);
    playStoreImageView = (ImageView) findViewById(R.id.playStoreImageView);
    buttonsDownload = (LinearLayout) findViewById(R.id.buttonsDownload);
  }

  public void setData(final Banner banner) {
    // Each click reads the URL from the banner at click time and opens it with an ACTION_VIEW
    // intent.
    itunesImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = banner.getItunesUrl();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getContext().startActivity(i);
      }
    });
    playStoreImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = banner.getPlayStoreUrl();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getContext().startActivity(i);
      }
    });
    // A null URL hides its button with GONE, so the row closes up around the remaining buttons.
    itunesImageView.setVisibility(banner.getItunesUrl() != null ? View.VISIBLE : View.GONE);
    playStoreImageView.setVisibility(banner.getPlayStoreUrl() != null ? View.VISIBLE : View.GONE);
    appworldImageView.setVisibility(banner.getAppWorldUrl() != null ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onPhotoReceived(String url, final Bitmap bmp) {
    act.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        avatarImageView.setImageBitmap(bmp);
        buttonsDownload.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void onPhotoFail() {
    act.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Clearing the bitmap leaves the download buttons in whatever visibility they already had.
        avatarImageView.setImageBitmap(null);
      }
    });
  }
}
