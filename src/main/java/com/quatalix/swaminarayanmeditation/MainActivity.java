/*
 * Home screen that lists four tracks in a custom font and opens the player activity with an
 * integer track number for the button tapped, while the options menu shares the app, opens its
 * store page, starts a feedback mail or opens the contact screen. It also wires in a
 * push-messaging library: startup runs in onCreate, and two broadcast receivers are registered in
 * onResume and unregistered in onPause, so they are live only while this activity is in the
 * foreground. Launch intents and new intents pass through checkMessage, which toasts a status for
 * the first push event extra it finds and then strips that extra from the activity's intent so it
 * is not shown again.
 */
package com.quatalix.swaminarayanmeditation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * The four labels all share one typeface, and each button maps to one track number in onClick.
	 */
	TextView track1,track2,track3,mangalacharan;
	Typeface  typeFace;
	Button track1Btn,track2Btn,track3Btn,mangalacharanBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Views are looked up and listeners attached before any push handling, because the push
		// dialog and the toasts run on this activity.
		initialize();
		PushManager pushManager = new PushManager(this, "YOUR_PUSHWOOSH_APP_ID",  "YOUR_GCM_PROJECT_NUMBER");
		// The library's startup routine is handed this activity before the launch intent is
		// checked below.
		pushManager.onStartup(this);
		// If the activity was launched with one of the push event extras, this toasts it once and
		// removes the extra from the stored intent.
		checkMessage(getIntent());
	}

	void initialize() {
		
		track1=(TextView)findViewById(R.id.tvTrack1);
		track2=(TextView)findViewById(R.id.tvTrack2);
		track3=(TextView)findViewById(R.id.tvTrack3);
		mangalacharan=(TextView)findViewById(R.id.tvMangalacharan);
		// The font asset is loaded once and reused for every label.
		typeFace=Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
		
		mangalacharan.setTypeface(typeFace);
		track1.setTypeface(typeFace);
		track2.setTypeface(typeFace);
		track3.setTypeface(typeFace);
		
		mangalacharanBtn=(Button)findViewById(R.id.btnMangalacharan);
		track1Btn=(Button)findViewById(R.id.btnTrack1);
		track2Btn=(Button)findViewById(R.id.btnTrack2);
		track3Btn=(Button)findViewById(R.id.btnTrack3);
		
		mangalacharanBtn.setOnClickListener(this);
		track1Btn.setOnClickListener(this);
		track2Btn.setOnClickListener(this);
		track3Btn.setOnClickListener(this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_share:
			SendApp();
			break;
		case R.id.action_rate:
			RateApp();
			break;
		case R.id.action_suggestion:
			Suggestion();
			break;
		case R.id.action_contactUs:
			Intent intent = new Intent(this, ContactUs.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Handled items still fall through to the superclass, and its result is what gets
		// returned.
		return super.onOptionsItemSelected(item);
	}

	void Suggestion() {
		Intent intentMail = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		intentMail.setType("message/rfc822");

		intentMail.putExtra(Intent.EXTRA_EMAIL,new String[] { "feedback@mail.example" });
		intentMail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		intentMail.putExtra(Intent.EXTRA_TEXT, "");

		startActivity(Intent.createChooser(intentMail, ""));

	}

	void RateApp() {
		final String appName = getPackageName();// your application
												// package name i.e
												// play.google.com/store/apps/details?id=<appname>
		try {
			// The market scheme opens the store app; if no activity handles it,
			// ActivityNotFoundException sends us to the web page for the same package name.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appName)));
		}
	}

	void SendApp() {
		String appName = getPackageName();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// If the task is reset from the launcher, this flag clears the share target from the task,
		// so the user returns to this app rather than the share screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT,	getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT,						"Very usefull app download and get benefit http://play.google.com/store/apps/details?id="
										+ appName);
		startActivity(Intent.createChooser(intent,						"How do you want to share?"));

	}

	@Override
	public void onClick(View v) {
		// Player reads the "track" extra, where 0 is the Mangalacharan and 1 to 3 are the other
		// tracks.
		Intent intent=new Intent(this,Player.class);
		
		switch (v.getId()) {
		case R.id.btnMangalacharan:
			intent.putExtra("track", 0);
			break;
		case R.id.btnTrack1:
			intent.putExtra("track", 1);
			break;
		case R.id.btnTrack2:
			intent.putExtra("track", 2);
			break;
		case R.id.btnTrack3:
			intent.putExtra("track", 3);
			break;

		default:
			break;
		}
		startActivity(intent);
		
	}
	
	/**
	 * Shows each push message as a dialog. A title like "News:Hello" is split on colons: the first
	 * part becomes the dialog title and the second the body, so "a:b:c" shows "a" and "b". A title
	 * with no colon is shown under the heading "Message". A payload that does not parse, or has no
	 * title, shows nothing.
	 */
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver()
	{
		@Override
		protected void onMessageReceive(Intent intent)
		{
			JSONObject jObj = null;
			try {
				// The push payload arrives as a JSON string in this extra.
				jObj = new JSONObject(intent.getExtras().getString(
						"pw_data_json_string"));
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			String[] pushMessage=null;
			try {
				pushMessage=jObj.getString("title").split(":");
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			// The dialog needs the activity as its context, not the receiver.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

			if(pushMessage.length>1)
			{
				// set title
				alertDialogBuilder.setTitle(pushMessage[0]);

				// set dialog message
				alertDialogBuilder.setMessage(pushMessage[1]);
			}
			else
			{
				// set title
				alertDialogBuilder.setTitle("Message");

				// set dialog message
				alertDialogBuilder.setMessage(pushMessage[0]);
			}
			// Both buttons only log a line, and either one closes the dialog.
			alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
				@Override public void onClick(DialogInterface arg0, int arg1)
				{
					Log.i("mmos", "getView :: setPositiveButton");
				}
			});
			alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface arg0, int arg1)
							{
								Log.i("mmos", "setNegativeButton");
							}});


			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
        }
	};
	
	/**
	 * Registration-status broadcasts go through the same checkMessage path as launch intents, so
	 * they also end in a toast.
	 */
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver()
	{
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			checkMessage(intent);
			
		}
	};

	public void registerReceivers()
	{
		// Prefixing the action names with the package name means only this app's broadcasts match.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);

		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));

	}

	/**
	 * unregisterReceiver throws if a receiver is not registered; the exception is swallowed, so a
	 * pause with no matching registration does not crash.
	 */
	public void unregisterReceivers()
	{
		//Unregister receivers on pause
		try
		{
			unregisterReceiver(mReceiver);
		}
		catch (Exception e)
		{
			//pass through
		}

		try
		{
			unregisterReceiver(mBroadcastReceiver);
		}
		catch (Exception e)
		{
			//pass through
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		registerReceivers();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		unregisterReceivers();
	}


	private void checkMessage(Intent intent)
	{
		// The order of this else-if chain sets precedence: only the first matching extra is
		// toasted, even if several are present.
		if (null != intent)
		{
			if (intent.hasExtra("PUSH_RECEIVE_EVENT"))
			{
				showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
			}
			else if (intent.hasExtra("REGISTER_EVENT"))
			{
				showMessage("register");
			}
			else if (intent.hasExtra("UNREGISTER_EVENT"))
			{
				showMessage("unregister");
			}
			else if (intent.hasExtra("REGISTER_ERROR_EVENT"))
			{
				showMessage("register error");
			}
			else if (intent.hasExtra("UNREGISTER_ERROR_EVENT"))
			{
				showMessage("unregister error");
			}

			// This runs whether or not any extra matched, and it works on getIntent() rather than
			// the argument.
			resetIntentValues();
		}
	}
	/**
	 * Will check main Activity intent and if it contains any PushWoosh data, will clear it 
	 */
	private void resetIntentValues()
	{
		// This mirrors the checkMessage chain, so it removes only the first extra found, using the
		// same precedence.
		Intent mainAppIntent = getIntent();
		
		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT"))
		{
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		}
		else if (mainAppIntent.hasExtra("REGISTER_EVENT"))
		{
			mainAppIntent.removeExtra("REGISTER_EVENT");
		}
		else if (mainAppIntent.hasExtra("UNREGISTER_EVENT"))
		{
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		}
		else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT"))
		{
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		}
		else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT"))
		{
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(mainAppIntent);
	}
	private void showMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent is stored first so that resetIntentValues, which reads getIntent(),
		// strips the extras from this intent.
		setIntent(intent);
		checkMessage(intent);
		
		// Afterwards the stored intent is replaced with an empty one, so later getIntent() calls
		// carry no push extras.
		setIntent(new Intent());
	}
}
