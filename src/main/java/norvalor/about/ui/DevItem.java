/*
 * Renders a developer as a row with an avatar, a name and a screen name, in colors chosen by the
 * caller. A tap on the avatar opens a URL built from the screen name. A long press hands the item
 * and its easter-egg type to a listener supplied by the caller, which decides what happens next.
 */
package norvalor.about.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norvalor.about.Constants;
import norvalor.about.R;
import norvalor.about.model.Developer;

public class DevItem extends LinearLayout {
    private ImageView avatarImageView;
    private TextView titleTextView;
    private TextView subTitleTextView;

    public DevItem(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_developer, this, true);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        subTitleTextView = (TextView) findViewById(R.id.subTitleTextView);
    }

    /**
     * Everything is captured from the arguments at call time, so calling setData again replaces
     * both handlers and the colors.
     */
    public void setData(final Developer d, int colorTitle, int colorSubTitle,
                        final EasterEggType easterEggType,
                        final EasterEggStarterListener listener) {
        titleTextView.setTextColor(colorTitle);
        subTitleTextView.setTextColor(colorSubTitle);
        avatarImageView.setImageResource(d.getImageId());
        titleTextView.setText(d.getName());
        subTitleTextView.setText(d.getScreenName());
        avatarImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = getContext();
                String screenName = d.getScreenName();
                // Only one leading character is removed; the name is then formatted into
                // Constants.TWITTER_URL_FORMAT and opened with ACTION_VIEW.
                if (screenName.startsWith(Constants.TWITTER_MENTION_SYMBOL)) {
                    screenName = screenName.substring(1);
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Constants.TWITTER_URL_FORMAT, screenName)));
                ctx.startActivity(browserIntent);
            }
        });
        avatarImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onStartEasterEgg(easterEggType, DevItem.this);
                // Returning true consumes the long press, so the tap handler does not also fire
                // when the press ends.
                return true;
            }
        });
    }

    public enum EasterEggType {
        HARLEM_SHAKE,
        NYAN_CAT,
        OLA_K_ASE
    }

    /**
     * Receives the type passed to setData and the item whose avatar was long-pressed.
     */
    public interface EasterEggStarterListener {
        void onStartEasterEgg(EasterEggType type, DevItem item);
    }
}
