/*
 * A list-row view that shows one contact or one saved favorite as a name, phone number and photo,
 * with an optional button to add or remove it as a favorite. Each setData overload fills the row
 * and sets the add flag by looking for the row's phone number in the supplied favorites list. A
 * click on the button passes the add flag and the most recently bound favorite and contact to the
 * OnTouchedPhone callback. The callback itself only decides what adding or removing means.
 */
package alrato.cperdidas.ui.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrato.cperdidas.R;
import alrato.cperdidas.ov.Favorite;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ContactItem extends LinearLayout
{
    private TextView phoneNumberTextView;
    private TextView nameTextView;
    private ImageView imageView;
    private ImageView addFavoriteButton;
    private View separatorView;

    private OnTouchedPhone onTouchedPhone;

    /**
     * Bound entries; each setData overload assigns only the one it receives, and both are handed
     * to the callback on click.
     */
    private Favorite fav;
    private Wrapper wrap;
    /**
     * True when the row's number is not yet in the favorites list, so a click means "add"; false
     * means it is already there.
     */
    private boolean add;

    public ContactItem(Context context,OnTouchedPhone onTouchedPhone)
    {
        super(context);
        // The callback field is set after initialize, which is fine because the click listener
        // reads it only when a click happens.
        this.initialize(context);
        this.onTouchedPhone = onTouchedPhone;
    }

    private void initialize(Context context)
    {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.list_item_contact, this, true);

        this.phoneNumberTextView = (TextView) this.findViewById(R.id.phoneNumberTextView);
        this.nameTextView = (TextView) this.findViewById(R.id.nameTextView);
        this.addFavoriteButton = (ImageView) this.findViewById(R.id.addFavoriteButton);
        this.separatorView = this.findViewById(R.id.separatorView);
        this.imageView = (ImageView) this.findViewById(R.id.imageView);


        addFavoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Guards against a null callback passed to the constructor.
                if (onTouchedPhone != null)
                {
                    onTouchedPhone.onTouchedPhone(add,fav,wrap);
                }
            }
        });
    }

    public void setData(Wrapper wrap, List<Favorite> favList, boolean showFavAdd)
    {

        this.wrap = wrap;
        this.nameTextView.setText(wrap.getName());
        this.phoneNumberTextView.setText(wrap.getPhone());

        // A contact with no photo falls back to the launcher icon.
        Bitmap image = wrap.getImage();
        if (image != null)
        {
            this.imageView.setImageBitmap(image);
        }
        else
        {
            this.imageView.setImageResource(R.drawable.launchericon);
        }

        if (showFavAdd) {
            addFavoriteButton.setVisibility(VISIBLE);
            this.separatorView.setVisibility(VISIBLE);
            this.addFavoriteButton.setImageResource(R.drawable.favs_add);

            // Starts as "add" and flips on the first favorite with an equal phone string. For
            // example, with favorites "555" and "777" and a contact "777", add becomes false and
            // the negative icon is shown. With an empty list, add stays true.
            add = true;

            for (int i=0; i < favList.size(); i++)
            {
                Favorite f = favList.get(i);
                // Exact string equality, so the same number written with different formatting
                // counts as a different number.
                if (f.getPhoneNum().equals(wrap.getPhone()))
                {
                    add = false;
                    this.addFavoriteButton.setImageResource(R.drawable.favs_add_negative);
                    // Stops at the first match, since one match is enough to decide the state.
                    return;
                }
            }

        }
        else {

            // The add flag is left as it was, since the hidden button cannot be clicked.
            addFavoriteButton.setVisibility(GONE);
            this.separatorView.setVisibility(GONE);
        }
    }

    public void setData(Favorite f, List<Favorite> favList, boolean showFavAdd)
    {
        this.fav = f;
        this.nameTextView.setText(f.getDisplayName());
        this.phoneNumberTextView.setText(f.getPhoneNum());

        Bitmap image = f.getImage();
        if (image != null)
        {
            this.imageView.setImageBitmap(image);
        }
        else
        {
            this.imageView.setImageResource(R.drawable.launchericon);
        }

        if (showFavAdd) {
            addFavoriteButton.setVisibility(VISIBLE);
            this.separatorView.setVisibility(VISIBLE);
            this.addFavoriteButton.setImageResource(R.drawable.favs_add);

            add = true;

            for (int i=0; i < favList.size(); i++)
            {
                Favorite fav = favList.get(i);
                if (fav.getPhoneNum().equals(f.getPhoneNum()))
                {
                    add = false;
                    this.addFavoriteButton.setImageResource(R.drawable.favs_add_negative);
                    return;
                }
            }

        }
        else {

            addFavoriteButton.setVisibility(GONE);
            this.separatorView.setVisibility(GONE);

        }
    }




    /**
     * A mutable holder for one contact's phone, name, id and photo, shown by the first setData
     * overload.
     */
    public static class Wrapper
    {
        private String phone;
        private String name;
        private long id;
        private Bitmap image;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }
    }
    /**
     * Receives the add flag together with the fav and wrap fields as they stand at click time.
     */
    public interface OnTouchedPhone
    {
        void onTouchedPhone(boolean add,Favorite fav,Wrapper wrap);
    }
}
