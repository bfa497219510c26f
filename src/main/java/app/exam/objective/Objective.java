package app.exam.objective;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only text goes through a parcel. After a round trip, label, title, imageName and flagged keep
 * their defaults.
 */
public class Objective implements Parcelable {
	public String label = "";
	public boolean flagged = false;
	public static final Creator<Objective> CREATOR = new ObjectiveCreator();
	public String text = "";
	public String title = "";
	public String imageName = "";

	public Objective(Parcel source) {
		// Must read in the same order that writeToParcel writes.
		text = source.readString();
	}

	public Objective(){}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) { dest.writeString(text); }

	@Override
	public String toString() {return title;}
}
