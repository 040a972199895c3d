/*
 * Serves two roles. Launched with a phone-number extra, it places a missed call to that number and
 * closes at once. Otherwise it shows the contact list in shortcut mode and returns the tapped
 * contact as a Favorite result. The contacts fragment calls back into choosedContact and
 * hideProgress.
 */
package alrato.cperdidas.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import alrato.cperdidas.R;
import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.base.BaseActivity;
import alrato.cperdidas.ui.items.ContactItem;
import alrato.cperdidas.utils.TelephonyUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ChoosePhoneActivity extends BaseActivity{

	public static final String KEY_MISSED_CALL = "cPerdidasDoMissedCall";
	public static final String FAV_PICK = "favorite";
	private MenuItem refreshItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Recojo el telefono al que hacer la llamada perdida.
		Bundle b = getIntent().getExtras();
		if (b!=null){
			String phone = b.getString(KEY_MISSED_CALL);
			TelephonyUtils tu = new TelephonyUtils(getApplicationContext());
			SharedPreferences prefs = getSharedPreferences("alrato.cPerdidas.prefs", MODE_PRIVATE);
			// Extra delay read from private preferences, 0 when it was never saved.
			int delay = prefs.getInt("TIME_CALL", 0);
			tu.doMissedCall(phone, delay);
			finish();
			// Returning here skips the layout, so no contact list is built for this launch.
			return;
		}
		setContentView(R.layout.activity_choose_phone);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.pickcontact);
		//Creo el listado contactos y le digo que estoy eligiendo un shortcut
        Bundle params = new Bundle();
        params.putBoolean(ContactsFragment.PARAM_SHORTCUT, true);
        Fragment f = ContactsFragment.instantiate(this, ContactsFragment.class.getName(), params);
        getSupportFragmentManager().beginTransaction().add(R.id.rootLayout, f).commit();
	}


	public void choosedContact(ContactItem.Wrapper wrap) {
		Intent result=new Intent();
        String phone = wrap.getPhone();
        String contactName = wrap.getName();
        long agendaId = wrap.getId();
        Favorite f = new Favorite();
        f.setDisplayName(contactName);
        f.setPhoneNum(phone);
        f.setIdAgenda(agendaId);
		// Favorite is Serializable, so it travels as an extra; no photo is set on it here.
		result.putExtra(FAV_PICK, f);
		//Redireccion para la creación del fichero atajo del acceso directo en la pantalla principal.
		setResult(RESULT_OK, result);
		finish();
	}
	/**
	 * Display activity options
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item uses a refresh layout as its action view and acts as a spinner until the
		// contacts load.
		refreshItem = menu.add(0, 0, 0, null).setActionView(R.layout.item_menu_refresh)
			.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}


	public void hideProgress() {
		// Both checks make this do nothing if the menu is not created yet or the progress was
		// already hidden.
		if (refreshItem!=null){
			if (refreshItem.getActionView()!=null) {
				refreshItem.setActionView(null);
				refreshItem.setVisible(false);
			}
		}
	}

}
