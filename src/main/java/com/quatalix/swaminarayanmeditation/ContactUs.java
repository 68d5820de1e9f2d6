/*
 * Shows the contactus layout as a screen of its own, with no behaviour beyond inflating it.
 */
package com.quatalix.swaminarayanmeditation;

import android.app.Activity;
import android.os.Bundle;

public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
	}
}
