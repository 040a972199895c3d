package alrato.cperdidas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Superclass for an adapter with headers for a Adapter view. The mapping
 * between header and rows is based on a {@link SortedMap} filled through the
 * put and putAll methods.
 * 
 * @param <H>
 *            Type used as key for the SortedMap. The order of the keys will be
 *            the order used for the headers !
 * @param <R>
 *            Type used as row items.
 * 
 */
public abstract class HeaderAdapter<H extends Comparable<H>, R> extends
		BaseAdapter implements SectionIndexer {

	/**
	 * Headers are ordered by H.compareTo. Keys that compare equal replace each other's rows.
	 */
	private SortedMap<H, R[]> mapObjects = new TreeMap<H, R[]>();

	/**
	 * Gets the count of headers and rows.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Each header takes one slot plus one per row. Header A with 2 rows and B with 3 rows
		// gives 7.
		Set<H> keySet = mapObjects.keySet();
		int count = 0;
		if (keySet != null && keySet.size() != 0) {
			for (H key : keySet) {
				count++;
				R[] rows = mapObjects.get(key);
				if (rows != null && rows.length > 0) {
					count += rows.length;
				}
			}
		}
		return count;
	}

	/**
	 * Gets the object at some position.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getObjectAtPosition(position);
	}

	/**
	 * Gets the id of some position.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		Object obj = getObjectAtPosition(position);
		// Equal objects share an id, and a null object gets 0.
		return obj != null ? obj.hashCode() : 0;
	}

	/**
	 * Gets the value of a position with calling the abstract methods
	 * getRowView() or getHeaderView().
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views receive the one-based header number and header views the zero-based one. In
		// the 2+3 example, position 1 gives -1, so getRowView gets 1. Position 3 gives header 1.
		int headerN = getHeaderNumber(position);
		View realConvertView = null;
		if (headerN < 0) {
			R r = (R) getObjectAtPosition(position);
			realConvertView = getRowView(r, -headerN, position, convertView,
					parent);
		} else {
			H h = (H) getObjectAtPosition(position);
			realConvertView = getHeaderView(h, headerN, position, convertView,
					parent);
		}
		// Subclasses must always return a view. Null is turned into a RuntimeException.
		if (realConvertView == null) {
			throw new RuntimeException(
					"getRowView / getHeaderView should return a View and cannot be null.");
		}
		return realConvertView;
	}

	/**
	 * Headers are disabled, rows are enabled.
	 * 
	 * @return False if it is the header and true if the object is in a
	 *         category.
	 */
	@Override
	public boolean isEnabled(int position) {
		int headerN = getHeaderNumber(position);
		// Headers are disabled, so the ListView does not treat them as clickable.
		return headerN < 0;
	}

	/**
	 * Puts the header and its objects in the map.
	 * 
	 * @param key
	 *            The header
	 * @param objects
	 *            The objects of the header
	 */
	public void put(H key, R[] objects) {
		// Stores the caller's array itself and does not refresh. Callers call notifyDataSetChanged
		// afterwards. Pass an empty array for a header without rows, since most methods read
		// .length without a null check.
		mapObjects.put(key, objects);
	}

	public void putAll(Map<H, R[]> map) {
		mapObjects.putAll(map);
	}

	/**
	 * Removes the header and its objects from the map.
	 * 
	 * @param key
	 *            The header
	 */
	public void remove(H key) {
		mapObjects.remove(key);
	}

	/**
	 * Clears the internal structure
	 */
	public void clear() {
		mapObjects.clear();
	}

	/**
	 * Finds out if the current position is a header or an object and which
	 * number has this header.
	 * 
	 * @param position
	 *            Wanted position
	 * @return The number of the header if the position is a header, otherwise
	 *         the negated one-based number of the header the row belongs to
	 *         (-1 if nothing matches)
	 */
	protected int getHeaderNumber(int position) {
		// In the 2+3 example, position 0 gives 0, positions 1–2 give -1, position 3 gives 1, and
		// positions 4–6 give -2.
		Set<H> keySet = mapObjects.keySet();
		int count = 0;
		int i = 0;
		if (keySet != null && keySet.size() >= 0) {
			for (H key : keySet) {
				if (count == position) {
					return i;
				}
				R[] objects = mapObjects.get(key);
				count += objects.length;
				i++;
				if (count >= position) {
					return -i;
				}
				count++;
			}
		}
		return -1;
	}

	/**
	 * Test if the object is the first of the category.
	 * 
	 * @param object
	 *            The object to be tested
	 * @param header
	 *            The number of the header
	 * @return true, if the object is first, otherwise false
	 */
	public boolean isFirst(R object, int header) {
		// header is the zero-based index of the key in sorted order.
		Set<H> keyset = mapObjects.keySet();
		boolean returnvalue = false;
		int i = 0;
		for (H k : keyset) {
			if (i == header) {
				R[] rs = mapObjects.get(k);
				if (rs.length > 0 && rs[0].equals(object))
					returnvalue = true;
				break;
			}
			i++;
		}
		return returnvalue;
	}

	/**
	 * Gets the object at the position. To know the related header, call
	 * getHeaderNumber().
	 * 
	 * @param position
	 *            Wanted position
	 * @return Related object to the position or null if it does not exist
	 */
	public Object getObjectAtPosition(int position) {
		// In the 2+3 example, position 0 is A, 1–2 are A's rows, 3 is B and 4–6 are B's rows.
		// Beyond that, it returns null.
		Set<H> keySet = mapObjects.keySet();
		int count = 0;
		if (keySet != null && keySet.size() >= 0) {
			for (H key : keySet) {
				if (count == position)
					return key;
				R[] objects = mapObjects.get(key);
				for (R obj : objects) {
					if (++count == position)
						return obj;
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * Gets the row view in the given position.
	 */
	abstract protected View getRowView(R item, int headerNumber, int position,
			View convertView, ViewGroup parent);

	/**
	 * Gets the headerView in the given position.
	 */
	abstract protected View getHeaderView(H header, int headerNumber,
			int position, View convertView, ViewGroup parent);

	@Override
	public Object[] getSections() {
		return mapObjects.keySet().toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {

		// Counts the header slot and the rows of each earlier section. With A holding 2 rows,
		// section 1 gives 3.
		Set<H> keySet = mapObjects.keySet();
		int index = 0;
		int i = 0;
		if (keySet != null && keySet.size() >= 0) {
			for (H key : keySet) {
				if (sectionIndex == i)
					return index;
				R[] objects = mapObjects.get(key);
				index += objects.length + 1;
				i++;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Also counts header slots. In the 2+3 example, positions 0–2 give section 0, 3–6 give
		// section 1, and anything larger gives -1.
		Set<H> keySet = mapObjects.keySet();
		int count = 0;
		int i = 0;
		if (keySet != null && keySet.size() >= 0) {
			for (H key : keySet) {
				R[] objects = mapObjects.get(key);
				int tmpCount = count + objects.length + 1;
				if (tmpCount > position)
					return i;
				count = tmpCount;
				i++;
			}
		}
		return -1;
	}
}
