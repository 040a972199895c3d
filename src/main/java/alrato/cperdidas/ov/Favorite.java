/*
 * Holds one saved contact. It is serializable so it can be stored and passed as an intent extra,
 * and its photo is transient so it is lost on serialization.
 */
package alrato.cperdidas.ov;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Favorite implements Serializable, Comparable<Favorite>{
	private static final long serialVersionUID = 1L;
	private int contactFavPosition;
	private String displayName;
	private long idAgenda;
	private String phoneNum;
	private transient Bitmap image;

	public void setContactFavPosition(int contactFavPosition) {
		this.contactFavPosition = contactFavPosition;
	}

	public int getContactFavPosition() {
		return contactFavPosition;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setIdAgenda(long idAgenda) {
		this.idAgenda = idAgenda;
	}

	public long getIdAgenda() {
		return idAgenda;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		// Two favorites are equal when their display names match, and two null names also count as
		// equal; phone number and agenda id are ignored.
		if (o instanceof Favorite){
			Favorite f = (Favorite) o;
			String dspName = f.getDisplayName();
			if (dspName!=null)
				result =dspName.equals(this.displayName);
			else if (this.displayName==null)
				result=true;
		}
		return result;
	}

	@Override
	public int compareTo(Favorite another) {
		// Orders by display name; a null name on either side throws NullPointerException.
		return this.displayName.compareTo(another.getDisplayName());
	}

	@Override
	public String toString() {
		// Returns only the agenda id as text, so id 42 gives "42".
		return Long.toString(idAgenda);
	}
}
