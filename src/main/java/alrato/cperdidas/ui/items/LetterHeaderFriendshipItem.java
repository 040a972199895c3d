package alrato.cperdidas.ui.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrato.cperdidas.R;

/**
 * Row view that shows the letter of a group of contacts. It must be built in code.
 */
public class LetterHeaderFriendshipItem extends LinearLayout
{
    private TextView textView;

    public LetterHeaderFriendshipItem(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_header_friendship, this, true);
        this.textView = (TextView) this.findViewById(R.id.textView1);
    }

    public void setText(String text)
    {
        this.textView.setText(text);
    }
}
