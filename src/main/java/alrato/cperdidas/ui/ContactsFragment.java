/*
 * Shows the phone's contacts in a list grouped under upper-case initial headers, loaded on a
 * background thread and handed to the adapter on the UI thread. It serves two screens. On the main
 * screen a tap fills the phone field and a touch on the phone toggles a favorite; in
 * ChoosePhoneActivity a tap returns the contact. Favorites come from the application's shared
 * list, so changes made here are seen by every holder of that list and are saved after each add or
 * remove. MainActivity tracks the fragment from attach to detach.
 */
package alrato.cperdidas.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import alrato.cperdidas.CperdidasApplication;
import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.adapter.HeaderAdapter;
import alrato.cperdidas.ui.base.TabBaseFragment;
import alrato.cperdidas.ui.items.ContactItem;
import alrato.cperdidas.ui.items.LetterHeaderFriendshipItem;
import alrato.cperdidas.utils.ContactUtils;
import alrato.cperdidas.utils.FavoriteUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContactsFragment extends TabBaseFragment implements AdapterView.OnItemClickListener, ContactItem.OnTouchedPhone{

	public static final String PARAM_SHORTCUT = "alrato.cPerdidas.PARAM_SHORTCUT";
	private ListView listView;
	/**
	 * Replaced by the application's list in onCreate when that list is available; this empty list
	 * is used only otherwise.
	 */
	private List<Favorite> favList = new ArrayList<Favorite>();
	private boolean isFromShortcutCreate = false;//inicialmente no
	private HeaderAdapter<String, ContactItem.Wrapper> headerAdapter = new HeaderAdapter<String, ContactItem.Wrapper>() {

		@Override
		protected View getHeaderView(String cabecera, int indice, int position,
				View convertView, ViewGroup parent) {
			LetterHeaderFriendshipItem ci;
			if ((convertView!=null)&&(convertView instanceof LetterHeaderFriendshipItem))
				ci = (LetterHeaderFriendshipItem)convertView;
			else ci = new LetterHeaderFriendshipItem(getActivity());
			ci.setText(cabecera);
			return ci;
		}

		@Override
		protected View getRowView(ContactItem.Wrapper dato, int indice, int position,
				View convertView, ViewGroup parent) {
			ContactItem ci;
			if ((convertView!=null)&&(convertView instanceof ContactItem))
				ci = (ContactItem)convertView;
			else ci = new ContactItem(getActivity(), ContactsFragment.this);
			// Rows read favList on each bind, so notifyDataSetChanged is enough to redraw the
			// favorite marks.
			ci.setData(dato, favList, !isFromShortcutCreate);//hago ver el marco del widget solo si no es creación de shortcut
			return ci;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load thread starts before favList and the mode flag are set, but rows only bind
		// after the UI-thread post, which cannot run until onCreate has returned.
		launchLazyLoadContacts();
		Application app =  getActivity().getApplication();
		if ((app!=null)&&(app instanceof CperdidasApplication)) {
			CperdidasApplication cApp = (CperdidasApplication)app;
			favList = cApp.getFavoriteList();
		}
		//veo si proviene de creacion de shortcut.
		Bundle args = getArguments();
		if (args!=null){
			isFromShortcutCreate = args.getBoolean(PARAM_SHORTCUT, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		headerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers with MainActivity while attached; onDetach unregisters it before the base
		// detach, while getActivity still returns the activity.
		if ((activity!=null)&&(activity instanceof MainActivity)){
			MainActivity main = (MainActivity)activity;
			main.addFragment(this);
		}
	}

	@Override
	public void onDetach() {
		FragmentActivity act = getActivity();
		if ((act!=null)&&(act instanceof MainActivity)){
			MainActivity main = (MainActivity)act;
			main.removeFragment(this);
		}
		super.onDetach();
	}


	private void launchLazyLoadContacts(){
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				//lee telefonos
				final FragmentActivity act = getActivity();
				ContentResolver cr = act.getContentResolver();
				List<ContactItem.Wrapper> wrappers = ContactUtils.readContacts(cr);
				//los agrupo por inicial
				Map<String, List<ContactItem.Wrapper>> headers = new HashMap<String, List<ContactItem.Wrapper>>();
				for (int i=0; i<wrappers.size(); i++){
					ContactItem.Wrapper w = wrappers.get(i);
					String name = w.getName();
					// Contacts with null or empty names get no section and are left out of the
					// list.
					if ((name==null)||(name.length()==0)) continue;
					// The header key is the first character upper-cased in the default locale, so
					// "ana" and "Alba" share section "A".
					String h = Character.toString(name.charAt(0)).toUpperCase(Locale.getDefault());
					List<ContactItem.Wrapper> ws;
					if (headers.containsKey(h)) ws = headers.get(h);
					else{
						ws = new ArrayList<ContactItem.Wrapper>();
						headers.put(h, ws);
					}
					ws.add(w);
				}

				Set<String> keySet = headers.keySet();
				// Each initial's list becomes an array; the HashMap imposes no order on the
				// sections.
				final Map<String, ContactItem.Wrapper[]> sections = new HashMap<String, ContactItem.Wrapper[]>();
				for (String s: keySet){
					List<ContactItem.Wrapper> contactList = headers.get(s);
					ContactItem.Wrapper[] wrapperArray = new ContactItem.Wrapper[contactList.size()];
					contactList.toArray(wrapperArray);
					sections.put(s, wrapperArray);
				}
				//actualizo las vistas
				act.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						//el adaptador solo cambia en el hilo de la interfaz
						headerAdapter.putAll(sections);
						headerAdapter.notifyDataSetChanged();
						// In shortcut mode, the picker's refresh spinner is hidden once the data
						// is in.
						if (act instanceof ChoosePhoneActivity){
							ChoosePhoneActivity ca = (ChoosePhoneActivity)act;
							ca.hideProgress();
						}
					}
				});
			}
		});
		t.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A plain ListView is built in code, with fast scroll on and no dividers between rows.
		listView = new ListView(getActivity());
		listView.setAdapter(headerAdapter);
		listView.setFastScrollEnabled(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(alrato.cperdidas.R.color.white));
		return listView;
	}

	/**
	 * Tab selection callbacks need no work here.
	 */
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
		return false;
	}

	/**
	 * Método para que cuando pulsamos sobre la lista se llene el campo del teléfono.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows do not yield a Wrapper and are ignored here.
		Object obj = headerAdapter.getObjectAtPosition(position);
		if (obj instanceof ContactItem.Wrapper){
			ContactItem.Wrapper wrap = (ContactItem.Wrapper)obj;

			SherlockFragmentActivity act = (SherlockFragmentActivity) getActivity();
			if (act!=null){
				if (act instanceof MainActivity){
					MainActivity mainAct = (MainActivity)act;
					mainAct.setPhone(wrap.getPhone());//asigno el numero de telefono seleccionado
					act.getSupportActionBar().setSelectedNavigationItem(0);//vuelve a telefonos
				}else if (act instanceof ChoosePhoneActivity){
					ChoosePhoneActivity chooseAct = (ChoosePhoneActivity)act;
					chooseAct.choosedContact(wrap);
				}
			}
		}
	}
	@Override
	public void onTouchedPhone(boolean add, Favorite fav, ContactItem.Wrapper wrap) {
		FragmentActivity act = getActivity();
		// Favorites can only be changed from MainActivity; in the picker this callback does
		// nothing.
		if ((act!=null)&&(act instanceof MainActivity)){
			MainActivity mainAct = (MainActivity)act;
			Application app =  act.getApplication();
			if ((app!=null)&&(app instanceof CperdidasApplication)) {
				if (add) {
					Favorite f = new Favorite();
					f.setDisplayName(wrap.getName());
					f.setPhoneNum(wrap.getPhone());
					f.setIdAgenda(wrap.getId());
					f.setImage(wrap.getImage());
					// No duplicate check is made, so a contact added twice appears twice.
					favList.add(f);
					FavoriteUtils.saveFavs(act, favList);
				}else {
					Favorite fr = null;
					// Matches by phone number, not by name; with several matches the last one is
					// removed, and only one per call.
					for (int i=0; i<favList.size(); i++){
						Favorite f = favList.get(i);
						if (f.getPhoneNum().equals(wrap.getPhone()))
							fr = f;
					}
					if (fr!=null){
						favList.remove(fr);
						FavoriteUtils.saveFavs(act, favList);
					}
				}
				// Redraws this list and tells MainActivity to refresh its favorites view with the
				// same list.
				headerAdapter.notifyDataSetChanged();
				mainAct.refreshFavorites(false, favList);
			}
		}
	}

	public void refreshContacts(List<Favorite> favs){
		// Takes the given list as it is, so later toggles here edit that list.
		this.favList = favs;
		headerAdapter.notifyDataSetChanged();
	}
}
