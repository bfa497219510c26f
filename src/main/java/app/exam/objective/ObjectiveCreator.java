/*
 * Rebuilds Objective instances from a parcel and creates arrays of them for the Parcelable
 * machinery.
 */
package app.exam.objective;

import android.os.Parcel;
import android.os.Parcelable;

public final class ObjectiveCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Objective(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Objective[size];
    }
}
