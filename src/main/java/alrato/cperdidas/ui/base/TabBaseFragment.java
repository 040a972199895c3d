package alrato.cperdidas.ui.base;

/**
 * Contract for fragments shown as tabs: tab selection callbacks plus back-key handling.
 */
public abstract class TabBaseFragment extends BaseFragment {

	/**
	 * Called when the fragment is selected
	 */
	abstract public void fragmentSelected();

	/**
	 * Called when the fragment is deselected
	 */
	abstract public void fragmentDeselected();

	/**
	 * Called when the fragment is reselected
	 */
	abstract public void fragmentReselected();

	/**
	 * 
	 * @return true if the fragment is consuming the back key
	 */
	abstract public boolean onBackKeyPressed();

}
