package alrato.cperdidas.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;

import alrato.cperdidas.R;
import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.utils.ContactUtils;
import alrato.cperdidas.utils.Tools;

public class CreateShortcutActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			Intent i=new Intent("alrato.cperdidas.CHOOSE_PHONE");
			startActivityForResult(i, 0);
		}
	}
	
	public static void setupShortcut(Activity act, Favorite f, boolean imInsideApp) {
		//Creo el intent para el shortcut (lo que se produce al pulsar sobre el icono)
		Intent shortcutIntent = new Intent("alrato.cperdidas.DO_MISSED_CALL");
		
        shortcutIntent.putExtra(ChoosePhoneActivity.KEY_MISSED_CALL, f.getPhoneNum());
        Intent shortcutResult = new Intent();
        shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_NAME, f.getDisplayName());
        Bitmap img = ContactUtils.loadContactPhoto(act.getContentResolver(), f.getIdAgenda());
        if (img!=null){
        	Bitmap imgMarco = createContactMark(act, img);
			shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_ICON, imgMarco );
		}else{
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(act, R.drawable.launchericon);
			shortcutResult.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		}
        if (imInsideApp) {
        	//tengo que hacerle un broadcast al launcher porque no le voy a responder a la petición hecha
        	shortcutResult.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        	act.sendBroadcast(shortcutResult);
        }else{
        	//vanilla, hago resultado de la llamada de esta activity.
        	act.setResult(RESULT_OK, shortcutResult);
        }
    }
	
	
	/**
	 * Creo el bitmap con el marco y el icono en transparente para poner el contacto.
	 */
	private static Bitmap createContactMark(Activity act, Bitmap imgContacto) {
		int pixelW = Tools.toPx(72, act);
		Bitmap resultBm = Bitmap.createBitmap(pixelW, pixelW, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBm);//le paso la corteza donde debe de aplicar
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//Creo los rectangulos para escalar las bitmaps
		Rect rectWidget = new Rect(0, 0, pixelW, pixelW);
		Rect bitmapRect = new Rect(0, 0, imgContacto.getWidth(), imgContacto.getHeight());
		canvas.drawBitmap(imgContacto, bitmapRect, rectWidget, paint);
		Bitmap widgetMark = BitmapFactory.decodeResource(act.getResources(), R.drawable.widget_marco);
		Rect widgetMask = new Rect(0, 0, widgetMark.getWidth(), widgetMark.getHeight());
		canvas.drawBitmap(widgetMark, widgetMask, rectWidget, paint);
		return resultBm;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null){
			Bundle b=data.getExtras();
			Favorite f = (Favorite) b.get(ChoosePhoneActivity.FAV_PICK);
			setupShortcut(this, f, false);
		}
		finish();
	}
	
}
