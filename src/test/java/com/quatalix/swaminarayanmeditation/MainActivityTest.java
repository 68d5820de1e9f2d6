/*
 * Drives MainActivity under Robolectric and checks, through shadows, what each user action starts
 * or shows. Track buttons must open Player with the matching picture, title and asset. Menu items
 * must fire the share, rate, suggestion and contact intents. Push broadcasts and push-event
 * intents must turn into dialogs or toasts. Every test gets a fresh activity already in front. One
 * helper clicks a menu item and unwraps the chooser. Another sends a push broadcast and drains the
 * main looper so the receiver runs before any assertion.
 */
package com.quatalix.swaminarayanmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String PACKAGE = "com.quatalix.swaminarayanmeditation";
	/**
	 * Store page URL built from the package name; the share text must end with it, and the rate
	 * fallback must open it.
	 */
	static final String STORE = "http://play.google.com/store/apps/details?id=" + PACKAGE;

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible, so it is
	 * in front. The controller is kept so tests can later pause it or hand it new intents.
	 */
	final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	final MainActivity activity = controller.get();

	/**
	 * Clicks the menu item and requires that the next started activity is a chooser. It returns
	 * the intent wrapped in EXTRA_INTENT, which is what the chooser would pass on. If nothing was
	 * started, getAction fails with a NullPointerException.
	 */
	Intent chosen(int menuItem) {
		shadowOf(activity).clickMenuItem(menuItem);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void mainScreenShowsFourTracksInPacificoAndTheMenu() {
		assertNotNull(activity.typeFace);
		for (TextView label : new TextView[] { activity.mangalacharan, activity.track1, activity.track2, activity.track3 }) {
			// assertSame rather than assertEquals: each label must carry the very Typeface object
			// the activity loaded once.
			assertSame(activity.typeFace, label.getTypeface());
		}
		assertTrue(activity.track3Btn.isShown());
		assertTrue(activity.getActionBar().isShowing());
		// A RoboMenu built here lets the test call onCreateOptionsMenu directly; the contact entry
		// must be the item at index 3.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(activity.getString(R.string.action_contactUs), menu.getItem(3).getTitle());
	}

	@Test
	public void eachTrackButtonOpensPlayerWithItsTrack() {
		int[] buttons = { R.id.btnMangalacharan, R.id.btnTrack1, R.id.btnTrack2, R.id.btnTrack3 };
		int[] pictures = { R.drawable.vansli_murti, R.drawable.maharaj21, R.drawable.pathhar_ubha_vansali_flute_morali, R.drawable.maharaj31 };
		String[] titles = { "Mangalacharan", "Shivranjani", "Bindravali Sarang & Malhar", "Bhupali" };
		// Buttons, pictures and titles are parallel arrays indexed by track, so track 3 expects
		// btnTrack3, maharaj31 and "Bhupali".
		for (int track = 0; track < 4; track++) {
			activity.findViewById(buttons[track]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Player.class.getName(), intent.getComponent().getClassName());
			// The started intent is replayed into a real Player, so its extras are judged by what
			// the player shows rather than by their keys. An afd length above zero means the
			// track's asset was opened.
			Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
			assertEquals(pictures[track], shadowOf(player.trackImageView.getDrawable()).getCreatedFromResId());
			assertEquals(titles[track], player.tvTitle.getText().toString());
			assertTrue(player.afd.getLength() > 0);
		}
	}

	@Test
	public void shareOffersTheStoreLinkAsText() {
		Intent share = chosen(R.id.action_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
	}

	@Test
	public void rateOpensTheMarketOrElseTheStorePage() {
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		// Robolectric does not check resolution by default, so the first click counts as starting
		// the market URI.
		assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());

		// checkActivities(true) makes startActivity throw for intents that no activity resolves.
		// The market URI now has no handler, so the activity must fall back to the web store URL,
		// which the browser entry added below resolves.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void suggestionMailsTheFeedbackAddress() {
		Intent mail = chosen(R.id.action_suggestion);
		// message/rfc822 is the type that narrows a chooser to mail apps.
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void contactUsShowsItsPictureAndAddress() {
		shadowOf(activity).clickMenuItem(R.id.action_contactUs);
		// The intent the menu started is fed into a real ContactUs, so the inflated contactus
		// layout is what gets checked.
		ContactUs contactUs = Robolectric.buildActivity(ContactUs.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ImageView picture = contactUs.findViewById(R.id.imageView1);
		assertEquals(R.drawable.contactus1, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("feedback@mail.example", ((TextView) contactUs.findViewById(R.id.textView1)).getText().toString());
	}

	/**
	 * Builds a payload whose only field is title, inserting the text as is.
	 */
	void pushMessage(String title) {
		pushPayload("{\"title\":\"" + title + "\"}");
	}

	/**
	 * Sends the push broadcast with the JSON under pw_data_json_string. The main looper must then
	 * be idled, because Robolectric queues broadcast delivery there; without the idle, the
	 * receiver would not yet have run when the test asserts.
	 */
	void pushPayload(String json) {
		activity.sendBroadcast(new Intent(PACKAGE + ".action.PUSH_MESSAGE_RECEIVE")
				.putExtra("pw_data_json_string", json));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the last dialog Robolectric recorded and checks that it is still showing with the
	 * given title and message.
	 */
	void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void pushMessageShowsADialogWhileInFront() {
		// A colon splits the pushed title: "News:Hello" gives the dialog title News and the
		// message Hello. A title with no colon gets the fixed title Message.
		pushMessage("News:Hello");
		assertDialog("News", "Hello");
		pushMessage("Hello");
		assertDialog("Message", "Hello");

		// reset clears the recorded dialog, so the null check below proves that malformed JSON and
		// a payload with no title show nothing.
		ShadowAlertDialog.reset();
		pushPayload("not json");
		pushPayload("{}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Once paused, the activity is no longer in front, and the same message must produce no
		// dialog.
		controller.pause();
		pushMessage("News:Hello");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushEventsAreToldToTheUser() {
		// A push event in the launch intent shows as a toast prefixed "push message is ". The
		// extra must be removed from the activity's intent afterwards.
		MainActivity started = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("PUSH_RECEIVE_EVENT", "Hi")).setup().get();
		assertEquals("push message is Hi", ShadowToast.getTextOfLatestToast());
		assertFalse(started.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

		// newIntent calls onNewIntent on the running activity; a REGISTER_EVENT extra there must
		// give the toast "register".
		controller.newIntent(new Intent().putExtra("REGISTER_EVENT", "id"));
		assertEquals("register", ShadowToast.getTextOfLatestToast());

		// Unregistration arrives as a broadcast on the package-prefixed registration action rather
		// than as an intent. The looper is idled for the same reason as in pushPayload.
		activity.sendBroadcast(new Intent(PACKAGE + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")
				.putExtra("UNREGISTER_EVENT", "id"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("unregister", ShadowToast.getTextOfLatestToast());

		// After the reset, an intent carrying none of the push extras must show no toast at all.
		ShadowToast.reset();
		controller.newIntent(new Intent().putExtra("other", "x"));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
