/*
 * Holds a fixed table of audio and video codecs as Contact entries and passes codec priorities to
 * the SIP service. refresh sets each entry's selected flag from its stored setting before the
 * superclass refresh runs, and handleEvent sends one codec's name, effective priority and id to
 * setCodecPriority. The table is one static array, so every instance reads and changes the same
 * Contact objects.
 */
package unique.packagename.sip;

import com.jalvatra.sip.CallsListenerAdapter;
import com.jalvatra.sip.Contact;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.settings.PreferenceStore;

public final class SipCodecs extends CallsListenerAdapter {
	private static final Contact[] codecs = {
			new Contact("G729", 1, 0),
			new Contact("G722/16000", 0, 0),
			new Contact("PCMU/8000", 8, 0),
			new Contact("PCMA/8000", 16, 0),
			new Contact("SILK/8000", 0, 0),
			new Contact("SILK/12000", 0, 0),
			new Contact("SILK/16000", 0, 0),
			new Contact("SILK/24000", 0, 0),

			new Contact("GSM/8000", 0, 0),
			new Contact("AMR/8000/1", 2, 0),
			new Contact("AMR-WB/16000/1", 0, 0),
			new Contact("speex/16000", 0, 0),
			new Contact("speex/8000", 0, 0),

			new Contact("ILBC/8000", 0, 0),

			new Contact("opus/48000", 4, 0),
			new Contact("ISAC/16000", 0, 0),

			new Contact("VP8/121", 32, 1),
			new Contact("H264/116", 8, 1),
	};

	protected SipCodecs() {
	}

	@Override
	public final void setListener(SipAccount account) {
		super.setListener(account);
	}

	@Override
	public final void clearListener() {
		super.clearListener();
	}

	@Override
	public final Contact[] getContacts() {
		return codecs;
	}

	@Override
	public final void refresh() {
		PreferenceStore store = VippieApplication.getSettings().getPreferenceStore();
		// A codec is selected unless its setting is switched off.
		for (Contact codec : codecs) {
			boolean isVideoCodec = codec.id == 1;
			if (isVideoCodec) {
				store.read(settingsKey(codec));
			} else {
				store.read(settingsKey(codec));
			}
			// Only a stored value equal to "false" deselects a codec; any other value, including
			// null, selects it.
			codec.selected = !"false".equals(store.read(settingsKey(codec)).value);
		}
		super.refresh();
	}

	@Override
	public final void handleEvent(Contact codec) {
		try {
			new StringBuilder().append(codec.name).append(" - priority: ").append(codec.getEffectivePriority())
					.append(" - type: ").append(codec.id);
			Log.info();
			// Errors are logged and swallowed, so a failing codec never raises anything to the
			// caller.
			SipManager.getService().setCodecPriority(codec.name, codec.getEffectivePriority(), codec.id);
		} catch (Exception e) {
			Log.info(e);
		}
	}

	/**
	 * Slashes and hyphens become underscores, so "AMR-WB/16000/1" reads the key
	 * "settings_key_AMR_WB_16000_1".
	 */
	private static String settingsKey(Contact codec) {
		return "settings_key_" + codec.name.replace("/", "_").replace("-", "_");
	}
}
