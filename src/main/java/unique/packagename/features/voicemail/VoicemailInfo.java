package unique.packagename.features.voicemail;

/**
 * 
 * Class representing settings related to user's voicemail.
 *
 */
public final class VoicemailInfo {
	/**
	 * Email address for voicemails, empty if none.
	 */
	public String email;
	/**
	 * Mode of voicemail.
	 */
	public String mode;

	/**
	 * Equal when mode and email both match. The argument's mode and email must be non-null.
	 */
	@Override
	public final boolean equals(final Object o) {
		boolean result = false;

		if (o instanceof VoicemailInfo) {
			if (o == this) {
				// exact same instance
				result = true;
			} else {

				final VoicemailInfo vi = (VoicemailInfo) o;

				if (vi.mode.equals(mode) && vi.email.equals(email)) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public final String toString() {
		return String.format("mode(%s) email(%s)", mode, email);
	}
}
