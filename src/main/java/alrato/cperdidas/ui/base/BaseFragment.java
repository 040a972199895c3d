/*
 * Common base fragment built on the support-library Fragment, adding no behavior.
 */
package alrato.cperdidas.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
	
}
