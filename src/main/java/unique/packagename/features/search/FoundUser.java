/*
 * Holds the profile fields of one user returned by a search, filled either from a JSON object with
 * short keys or from a Parcel. The Parcel constructor and writeToParcel use the same field order,
 * so the object can be passed between screens. getDialNumber picks the number to dial. The static
 * loadAvatar decodes an image file into an ImageView and falls back to a default icon.
 */
package unique.packagename.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rcs.tamaapp.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.features.avatar2.AvatarBinderFactory;
import com.jalvatra.util.Log;

public class FoundUser implements Parcelable
{
	/**
	 * -1 means no user id; SearchRequestThread skips avatar requests for such users.
	 */
	public int login = -1;
	String firstName = "";
	String lastName = "";
	public String email = "";
	String userName = "";
	private String os = "";
	public String phoneNumber = "";
	public String country = "";
	public String city = "";
	private String timeSpan = "";
	/**
	 * Set from the "fe" JSON value and, together with login, decides whether an avatar download is
	 * queued for this user.
	 */
	boolean fileExist = false;

	public static final Parcelable.Creator CREATOR = new FoundUserCreator();

	/**
	 * Reads fields in exactly the order writeToParcel writes them, ending with the byte for
	 * fileExist; a change to one method must be mirrored in the other.
	 */
	protected FoundUser(Parcel in)
	{
		login = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		userName = in.readString();
		os = in.readString();
		phoneNumber = in.readString();
		country = in.readString();
		city = in.readString();
		timeSpan = in.readString();
		fileExist = in.readByte() != 0;
	}

	/**
	 * Every key is required: a missing key makes a getter throw JSONException, and the whole user
	 * is rejected rather than partly filled.
	 */
	public FoundUser(JSONObject userJson) throws JSONException
	{
		login = userJson.getInt("l");
		firstName = userJson.getString("fn");
		lastName = userJson.getString("ln");
		email = userJson.getString("em");
		userName = userJson.getString("un");
		os = userJson.getString("os");
		phoneNumber = userJson.getString("pn");
		country = userJson.getString("co");
		city = userJson.getString("ci");
		timeSpan = userJson.getString("ts");
		// Only the exact string "1" counts as true; for example "0" or "true" both give false.
		fileExist = "1".equals(userJson.getString("fe"));
	}

	@Override
	public String toString()
	{
		StringBuilder bld = new StringBuilder();
		bld.append("FoundUser [");
		bld.append("login=");
		bld.append(login);
		bld.append(", firstName=");
		bld.append(firstName);
		bld.append(", lastName=");
		bld.append(lastName);
		bld.append(", email=");
		bld.append(email);
		bld.append(", userName=");
		bld.append(userName);
		bld.append(", os=");
		bld.append(os);
		bld.append(", phoneNumber=");
		bld.append(phoneNumber);
		bld.append(", country=");
		bld.append(country);
		bld.append(", city=");
		bld.append(city);
		bld.append(", timeSpan=");
		bld.append(timeSpan);
		bld.append(", fileExist=");
		bld.append(fileExist);
		bld.append("]");
		return bld.toString();
	}

	/**
	 * With an empty phone number the user name is returned instead; otherwise a "+" is added if
	 * absent, so "48123" gives "+48123" and "+48123" is returned unchanged.
	 */
	public final String getDialNumber()
	{
		if (TextUtils.isEmpty(phoneNumber))
		{
			return userName;
		}
		
		return !TextUtils.isEmpty(phoneNumber) && !phoneNumber.startsWith("+") ? "+"
				+ phoneNumber : phoneNumber;
	}

	/**
	 * The circular background is set before decoding, so it stays in place whether the bitmap or
	 * the fallback icon ends up shown; only FileNotFoundException is caught here.
	 */
	public static void loadAvatar(Context context, ImageView iv, String path)
	{
		try
		{
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.avatar_bg_circle));

			Log.debug();

			BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
			Bitmap bm;
			try
			{
				bm = BitmapFactory.decodeStream(in);
			}
			finally
			{
				// Closing in finally releases the file even if decoding throws; errors from close
				// are ignored.
				try
				{
					in.close();
				}
				catch (IOException ignored)
				{
				}
			}
			AvatarBinderFactory.create().setAvatar(iv, bm);
		}
		catch (FileNotFoundException e)
		{
			iv.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_contact_round));

			Log.warn("FoundUser error loading avatar", e);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * fileExist is written as a byte 1 or 0 and read back as true for any non-zero byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1)
	{
		dest.writeInt(login);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(userName);
		dest.writeString(os);
		dest.writeString(phoneNumber);
		dest.writeString(country);
		dest.writeString(city);
		dest.writeString(timeSpan);
		dest.writeByte((byte) (fileExist ? 1 : 0));
	}
}
