package app.exam.objective;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the number goes through a parcel. After a round trip, instruction, title, imageName and
 * isMath keep their defaults.
 */
public class Objective implements Parcelable {
	public String instruction = "";
	public boolean isMath = false;
	public static final Creator<Objective> CREATOR = new ObjectiveCreator();
	public String number = "";
	public String title = "";
	public String imageName = "";

	public Objective(Parcel source) {
		// Must read in the same order that writeToParcel writes.
		number = source.readString();
	}

	public Objective(){}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) { dest.writeString(number); }

	@Override
	public String toString() {return title;}
}
