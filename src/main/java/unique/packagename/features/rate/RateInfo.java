/*
 * Immutable result of a rate check: the destination name, the call and SMS rates as strings, and
 * prefix holding the queried number. duration is always null.
 */
package unique.packagename.features.rate;

final public class RateInfo {

	public final String destination;
	public final String rate;
	public final String duration;
	public final String prefix;
	public final String smsRate;

	public RateInfo(String destination, String rate, String smsRate, String prefix) {
			this.destination = destination;
			this.rate = rate;
			this.duration = null;
			this.prefix = prefix;
			this.smsRate = smsRate;
	}

	@Override
	public final String toString() {
		return "RateInfo [mDestination=" + destination + ", mRate=" + rate+ ", mSmsRate=" + smsRate +", mDuration=" + duration
				+ ", mPrefix=" + prefix + "]";
	}

}
