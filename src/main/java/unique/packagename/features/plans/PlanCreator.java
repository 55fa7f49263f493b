/*
 * Rebuilds Plan objects from a Parcel and makes Plan arrays, as Plan.CREATOR requires.
 */
package unique.packagename.features.plans;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanCreator implements Parcelable.Creator<Plan> {
	@Override
	public final Plan createFromParcel(Parcel in) {
		return new Plan(in);
	}

	@Override
	public final Plan[] newArray(int size) {
		return new Plan[size];
	}
}
