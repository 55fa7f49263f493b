/*
 * Marks the checked radio button by turning its text red and returns the previously checked button
 * to the non-editable text colour.
 */
package unique.packagename.features.profile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rcs.tamaapp.R;

final class DidRadioListener implements RadioGroup.OnCheckedChangeListener {
	 
	final UserDidNumberActivity activity;

	/**
	 * Holds the last button coloured red. It is null until the first check, so the first change
	 * has nothing to reset.
	 */
	private RadioButton selectedButton;
	
	DidRadioListener(final UserDidNumberActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
    	final RadioButton radiobutton = (RadioButton) group.findViewById(checkedId);
		radiobutton.setTextColor(activity.getResources().getColor(R.color.vippie_red));
		// Only the previous button is reset, so re-checking the same button leaves it red.
		if(selectedButton != null){
			selectedButton.setTextColor(activity.getResources().getColor(R.color.text_noneditable));
		}
		selectedButton = radiobutton;
	}

}
