/*
 * Common base activity built on the Sherlock fragment activity, adding no behavior.
 */
package alrato.cperdidas.ui.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseActivity extends SherlockFragmentActivity {

}
