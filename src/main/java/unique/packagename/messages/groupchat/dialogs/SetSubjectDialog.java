/*
 * Dialog for entering a group chat subject. It inflates set_gc_subject_dialog into a titled
 * BaseDialog and exposes the text field and confirm button as public fields, so the caller
 * attaches the click handling and reads the entered text.
 */
package unique.packagename.messages.groupchat.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;

import unique.packagename.ui.BaseDialog;
import unique.packagename.util.StringUtils;

public final class SetSubjectDialog extends BaseDialog {
	
	public EditText subjectField;
	public ImageButton confirmButton;
	private String initialSubject;

	public SetSubjectDialog(final Activity activity, final String initialSubject) {
		super(activity);
		this.initialSubject = initialSubject;
		setTitleResource(R.string.gc_dialog_title);
		final View dialog = inflateContent(R.layout.set_gc_subject_dialog);
		subjectField = (EditText)dialog.findViewById(R.id.set_gc_subject_et);
		confirmButton = (ImageButton)dialog.findViewById(R.id.set_gc_subject_ok_btn);
		// When StringUtils.isEmpty reports the initial subject as empty, the field keeps whatever
		// text the layout gives it.
		if(!StringUtils.isEmpty(this.initialSubject)){
			subjectField.setText(this.initialSubject);
		}
	}

	
	
}
