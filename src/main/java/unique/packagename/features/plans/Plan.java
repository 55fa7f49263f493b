/*
 * Plan record passed between screens by Parcel: writeToParcel writes the fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and CREATOR lets Android rebuild the
 * object.
 */
package unique.packagename.features.plans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Plan implements Parcelable {
	/**
	 * Any change to field order must be made here and in writeToParcel together, or values land in
	 * the wrong fields.
	 */
	protected Plan(Parcel in) {
		id = in.readInt();
		description = in.readString();
		title = in.readString();
		duration = in.readInt();
		credit = in.readDouble();
		price = in.readDouble();
		purchased = in.readByte() != 0;
		active = in.readByte() != 0;
		renewable = in.readByte() != 0;
		planType = in.readInt();
		expiryDate = in.readString();
		timeLeft = in.readString();
		// A leading byte of 1 means a tariff list follows; 0 restores tariffs as null, which
		// PlanInfoFragment takes as the signal to load them.
		if (in.readByte() == 1) {
			tariffs = new ArrayList<String>();
			in.readList(tariffs, String.class.getClassLoader());
		} else {
			tariffs = null;
		}
	}

	public static final Creator<Plan>	CREATOR	= new PlanCreator();
	String								description;
	String								title;
	int									duration;
	double								credit;
	double								price;
	boolean								purchased;
	boolean								active;
	boolean								renewable;
	int									planType;
	String								expiryDate;
	String								timeLeft;
	int									id;
	ArrayList							tariffs;

	public Plan() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(description);
		dest.writeString(title);
		dest.writeInt(duration);
		dest.writeDouble(credit);
		dest.writeDouble(price);
		// Booleans travel as single bytes, 1 for true and 0 for false.
		dest.writeByte((byte) (purchased ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (renewable ? 1 : 0));
		dest.writeInt(planType);
		dest.writeString(expiryDate);
		dest.writeString(timeLeft);
		if (tariffs == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(tariffs);
		}
	}
}
