/*
 * Shows the legal-notices dialog: a borderless, untitled dialog whose body is the open-source
 * licence text that Google Play services reports for this app. Callers get an instance from
 * newInstance and show it. The framework then calls onCreate, which applies the style, and
 * onCreateView, which fills the title, message and OK button from resources and the Play services
 * call. The fragment registers itself as the OK button's click listener, and onClick closes the
 * dialog. A DialogListener can be stored through setOnDialogClickListener.
 */
package com.evsazo.martadroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evsazo.martadroid.R;
import com.evsazo.martadroid.listeners.DialogListener;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class LegalDialogFragment extends SherlockDialogFragment implements View.OnClickListener{
	@SuppressWarnings("unused")
    private static final String LOG_TAG = LegalDialogFragment.class.getSimpleName();
	public static final String FRAGMENT_DIALOG = "FRAGMENT_DIALOG";

	private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
	private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
	private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
	private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";
	
	protected DialogListener onDialogClickListener;
	
	private TextView titleText;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	
	public LegalDialogFragment(){
		// Empty Constructor
	}
	
	/**
	 * Attaches an empty argument Bundle so getArguments() returns a Bundle rather than null. The
	 * framework keeps those arguments when it recreates the fragment.
	 */
	public static LegalDialogFragment newInstance() {
		LegalDialogFragment dialogFragment = new LegalDialogFragment();
		
		Bundle arguments = new Bundle();
		dialogFragment.setArguments(arguments);
		
		return dialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE hides the system title bar, so the title shown is the TextView set in
		// onCreateView.
		setStyle(STYLE_NO_TITLE, R.style.DialogHoloLight);
	}

	@Override
	public void onClick(View view) {
        // Only the positive button's id is handled, and it simply dismisses the dialog. Clicks
        // from any other view fall through with no effect.
        switch (view.getId()) {
        case R.id.advisory_dialog_positive_button:
            dismiss();
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_legal,
				container, false);

		titleText = (TextView) view.findViewById(R.id.advisory_dialog_title);
		titleText.setText(R.string.menu_legalnotices);

		// The licence text is read from Google Play services using the application context. It is
		// set into the message view as returned, including a null value.
		String LicenseInfo = GooglePlayServicesUtil.
				getOpenSourceSoftwareLicenseInfo(getActivity().getApplicationContext());
		
		messageText = (TextView) view.findViewById(R.id.advisory_dialog_message);
		messageText.setText(LicenseInfo);

		positiveButton = (Button) view.findViewById(R.id.advisory_dialog_positive_button);
		// The framework's own "OK" string is used, so the label follows the device language
		// without an app string.
		positiveButton.setText(android.R.string.ok);
		positiveButton.setOnClickListener(this);

		return view;
	}
		
	public void setOnDialogClickListener(DialogListener onDialogClickListener){
		this.onDialogClickListener = onDialogClickListener;
	}
}
