/*
 * Lets the user type or pick a phone number and place a missed call to it, with the saved
 * favorites listed below the input. onCreate takes the favorite list from the application object
 * and the call delay from private preferences, and onCreateView wires the widgets to an anonymous
 * adapter over that list. Taps on a favorite's phone icon arrive through onTouchedPhone, which
 * edits the list, saves it, redraws it and hands it to MainActivity. MainActivity can push a new
 * list back through refreshFavorites. The fragment registers itself with MainActivity on attach
 * and unregisters on detach.
 */
package alrato.cperdidas.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import alrato.cperdidas.CperdidasApplication;
import alrato.cperdidas.R;
import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.base.TabBaseFragment;
import alrato.cperdidas.ui.items.ContactItem;
import alrato.cperdidas.utils.FavoriteUtils;
import alrato.cperdidas.utils.TelephonyUtils;

import java.util.List;

/*
 * Fragment to place a missed call to a number.
 * Also lists the favorite numbers.
 */
public class MissedCallFragment extends TabBaseFragment implements
		ContactItem.OnTouchedPhone {

	private Button missedCallButton;

	private ImageView clearCrossImageView;

	private EditText numberPhoneEditText;

	private TelephonyUtils tp;

	/**
	 * Delay passed to every missed call. It is read once in onCreate from the "TIME_CALL"
	 * preference and defaults to 0 when unset, so a later change to that preference is seen only
	 * when the fragment is created again.
	 */
	private int delayCall = 0;

	private ListView favoritesListView;

	/**
	 * Holds the application's list object itself and is read directly by the adapter. It stays
	 * null when the application is not a CperdidasApplication, and then the adapter reports no
	 * rows.
	 */
	private List<Favorite> favList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity context = getActivity();
		if (context != null) {
			Application application = context.getApplication();
			if (application != null
					&& application instanceof CperdidasApplication) {
				CperdidasApplication cPerdApp = (CperdidasApplication) application;
				favList = cPerdApp.getFavoriteList();
			}
		}

		tp = new TelephonyUtils(context);
		SharedPreferences prefs = context.getSharedPreferences(
				"alrato.cPerdidas.prefs", Context.MODE_PRIVATE);
		delayCall = prefs.getInt("TIME_CALL", 0);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null && activity instanceof MainActivity) {
			MainActivity main = (MainActivity) activity;
			// Paired with removeFragment in onDetach, so MainActivity holds this fragment only
			// while it is attached.
			main.addFragment(this);
		}
	}

	@Override
	public void onDetach() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof MainActivity) {
			MainActivity main = (MainActivity) activity;
			main.removeFragment(this);
		}
		super.onDetach();
	}

	// Sets the phone number in the input field
	public void setPhone(String phone) {
		// Needs onCreateView to have run first, since that is where this field is bound.
		numberPhoneEditText.setText(phone);
	}

	@Override
	public void fragmentSelected() {

	}

	@Override
	public void fragmentDeselected() {

	}

	@Override
	public void fragmentReselected() {

	}

	@Override
	public boolean onBackKeyPressed() {
		// Returning false leaves the back key to the activity.
		return false;
	}

	@Override
	public void onTouchedPhone(boolean add, Favorite fav, ContactItem.Wrapper wrap) {
		FragmentActivity act = getActivity();
		if (act != null && act instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) act;
			Application application = act.getApplication();
			if (application != null
					&& application instanceof CperdidasApplication) {
				if (add) {
					favList.add(fav);
					FavoriteUtils.saveFavs(act, favList);
				} else {
					// Matches by phone number, not by object identity. If several entries share
					// the number, the loop keeps the last match, so one call removes only that one
					// entry.
					Favorite fav2 = null;
					for (int i = 0; i < favList.size(); i++) {
						Favorite f = favList.get(i);
						if (f.getPhoneNum().equals(fav.getPhoneNum())) {
							fav2 = f;
						}
					}
					if (fav2 != null) {
						favList.remove(fav2);
					}
				}

				FavoriteUtils.saveFavs(getActivity(), favList);

				// Redraws this list first, then hands the same list object to MainActivity.
				bAdapter.notifyDataSetChanged();
				mainActivity.refreshFavorites(true, favList);
			}
		}
	}

	public void refreshFavorites(List<Favorite> favs) {
		// Swaps in the reference rather than copying, so later edits in onTouchedPhone act on the
		// list passed in here.
		favList = favs;
		bAdapter.notifyDataSetChanged();
	}

	/**
	 * Built as a field initializer, so it already exists when onCreateView attaches it and when
	 * refreshFavorites notifies it.
	 */
	private BaseAdapter bAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return favList == null ? 0 : favList.size();
		}

		@Override
		public Object getItem(int position) {
			return favList != null ? favList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return favList != null ? favList.get(position).hashCode() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactItem ci;
			// Reuses a recycled row only when it is a ContactItem. Otherwise it builds a new one
			// that reports phone taps back to this fragment.
			if (convertView != null && convertView instanceof ContactItem) {
				ci = (ContactItem) convertView;
			} else {
				ci = new ContactItem(getActivity(), MissedCallFragment.this);
			}
			Favorite f = favList.get(position);

			ci.setData(f, favList, true);

			return ci;
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_missed_call, container,
				false);
		favoritesListView = (ListView) v.findViewById(R.id.favoritesListView);
		missedCallButton = (Button) v.findViewById(R.id.missedCallButton);
		numberPhoneEditText = (EditText) v
				.findViewById(R.id.numberPhoneEditText);
		clearCrossImageView = (ImageView) v
				.findViewById(R.id.clearCrossImageView);

		favoritesListView.setAdapter(bAdapter);
		favoritesListView.setDividerHeight(0);
		favoritesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a favorite only fills the input; the call still needs the
						// button.
						Object item = bAdapter.getItem(position);
						if (item != null && item instanceof Favorite) {
							Favorite f = (Favorite) item;
							numberPhoneEditText.setText(f.getPhoneNum());
						}
					}
				});

		numberPhoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only text hides the clear cross. Clearing through the cross
				// also runs this, so the cross hides itself.
				clearCrossImageView
						.setVisibility(s.toString().trim().equals("") ? View.GONE
								: View.VISIBLE);
			}
		});

		clearCrossImageView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void
							onClick(View v) {
						numberPhoneEditText.setText("");
					}
				});

		missedCallButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void
							onClick(View v) {
						// Trimmed so that input of spaces alone counts as empty. For example, "
						// " becomes "" and shows the incorrect-number toast instead of calling.
						String number = numberPhoneEditText.getText().toString()
								.trim();
						if ("".equals(number)) {
							Toast.makeText(getActivity(),
									getString(R.string.incorrectnumber),
									Toast.LENGTH_SHORT).show();
						} else {
							tp.doMissedCall(number, delayCall);
						}
					}
				});
		return v;
	}
}
