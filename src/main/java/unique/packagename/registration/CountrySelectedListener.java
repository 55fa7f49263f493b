/*
 * Keeps the fragment's selected country index in step with the spinner and retitles the action bar
 * with the chosen dialling code; when nothing is selected, the index goes back to 0.
 */
package unique.packagename.registration;

import android.view.View;
import android.widget.AdapterView;

final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	private final BaseRegistrationFragment fragment;
	CountrySelectedListener ( BaseRegistrationFragment _fragment ) {fragment = _fragment;}
	
	@Override
	public final void onItemSelected ( AdapterView<?> parent, View view, int position, long id ) {
		fragment.selectedCountryIndex = position;
		// The index is stored first because getSelectedCountryCode reads it.
		fragment.setActionBarTitle ( fragment.getSelectedCountryCode() );
		
	}
	
	@Override
	public final void onNothingSelected ( AdapterView<?> parent ) {fragment.selectedCountryIndex = 0;}



	
}
