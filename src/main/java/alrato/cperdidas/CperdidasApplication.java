/*
 * Loads the saved favorites once when the process starts and hands that same list to any screen
 * that asks for it.
 */
package alrato.cperdidas;

import android.app.Application;

import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.utils.FavoriteUtils;

import java.util.List;

public class CperdidasApplication extends Application{

	private List<Favorite> favoriteList;

	@Override
	public void onCreate() {
		super.onCreate();
		favoriteList = FavoriteUtils.readFavs(this);
	}

	public List<Favorite> getFavoriteList() {
		return favoriteList;
	}


}
