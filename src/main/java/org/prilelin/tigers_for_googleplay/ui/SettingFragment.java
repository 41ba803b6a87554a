/*
 * Shows the user's saved email address and opens an email app to contact support. onCreateView
 * reads the address from the default shared preferences, using an empty string when none is set,
 * and shows it. The contact button builds an email with a fixed recipient, subject and text, and
 * appends the user's address to the text. When no app can handle the email, a toast is shown
 * instead.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Read in onCreateView and added to the body of the contact email.
	 */
	private String userEmail;
	
	@Override
	protected final void onSecondaryClick() {
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first. Only the contact button is handled here.
		super.onClick(v);
		switch(v.getId()) {
			case R.id.setting_contact_send:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The message/rfc822 type offers only apps that handle email.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.setting_contact_email)});
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_contact_subject));
				// The user's address follows the fixed text, with a newline at the end. It is
				// empty when no address is saved.
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_contact_text) + userEmail + "\n");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), R.string.toast_text_email_not_found, Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);

		TextView emailView = (TextView) view.findViewById(R.id.setting_contact_email);
		// The stored value, or an empty string when nothing is saved under the key.
		userEmail = String.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.setting_key_email), ""));
		emailView.setText(userEmail);
		
		view.findViewById(R.id.setting_contact_send).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_setting, 0, R.drawable.ic_action_left_arrow);
	}
}
