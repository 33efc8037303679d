/*
 * Shows diagnostic details for the current install (the signed-in user id and every local
 * inventory with its remote id) and offers three actions: mail those details after a database
 * backup, restart the app, and look for online inventories to restore. onCreate builds the text
 * once into emailText, and the send button reuses it. The sync button asks a helper about the
 * user's online inventories. The answer comes back as a Bundle on the default EventBus, which is
 * received only between onStart and onStop. A positive answer opens a confirmation dialog that
 * downloads each listed inventory.
 */
package ro.telnera.inventory._activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbDownloader;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;
import ro.telnera.inventory.helpers.NotificationHelper;

public class DebugActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView authIdTv;
	private TextView inventoriesTv;
	private Button sendInfoToDeveloper;
	private Button syncBtn;
	/**
	 * Filled once in onCreate with the user line, a blank line and the inventory list, so the mail
	 * reflects the state when the screen opened, not any later sync.
	 */
	private StringBuilder emailText;
	private Button restartBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug);

		emailText = new StringBuilder();

		MyApplication.dbH.insertFirebaseUserEvent(this, "EVENT_DEBUG_SCREEN_OPENED", null);

		authIdTv = (TextView) findViewById(R.id.a_debug_authid);
		inventoriesTv = (TextView) findViewById(R.id.a_debug_inventories_tv);
		sendInfoToDeveloper = (Button) findViewById(R.id.a_debug_send_to_dev_btn);
		syncBtn = (Button) findViewById(R.id.a_debug_sync_btn);
		restartBtn = (Button) findViewById(R.id.a_debug_restart);

		sendInfoToDeveloper.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
		restartBtn.setOnClickListener(this);

		String authUserId = Functions.getFirebaseAuthUserId();
		// An empty id means nobody is signed in; either way the raw id is replaced by a formatted
		// resource string, and that formatted line is what goes into the mail text.
		if (authUserId.length() > 0) {
			authUserId = getString(R.string.debug_authid, authUserId);
		} else {
			authUserId = getString(R.string.debug_authid_noauth);
		}
		authIdTv.setText(authUserId);

		// Newest inventories come first, ordered by Added.
		String select = "SELECT Name, IdNomInventoryFb FROM nom_inventories ORDER BY Added DESC";
		Cursor c = MyApplication.myDb.select(select);
		StringBuilder inventoriesStr = new StringBuilder();
		while (c.moveToNext()) {
			String Name = c.getString(c.getColumnIndex("Name"));
			String IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));
			inventoriesStr.append("\n").append(Name).append("  ");
			// Example: an inventory "Shop" with no remote id adds "\nShop  - no id\n", while one
			// with id "abc" adds "\nShop  abc\n".
			if (IdNomInventoryFb == null || IdNomInventoryFb.length() == 0) {
				inventoriesStr.append("- no id");
			} else {
				inventoriesStr.append(IdNomInventoryFb);
			}
			inventoriesStr.append("\n");
		}
		c.close();
		inventoriesTv.setText(inventoriesStr.toString());

		emailText.append(authUserId);
		emailText.append("\n");
		emailText.append("\n");
		emailText.append(inventoriesStr.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.a_debug_send_to_dev_btn:
				((MyApplication) getApplication()).doDatabaseBackup(true);
				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail; the
				// backup above is requested before the chooser opens.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "support@vendor.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.debug_mail_subject));
				emailIntent.putExtra(Intent.EXTRA_TEXT, emailText.toString());
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
				break;
			case R.id.a_debug_restart:
				Functions.doRestart(this, false);
				break;
			case R.id.a_debug_sync_btn:
				// Remote inventories are queried only when a user is signed in and the
				// subscription flag is set; the result arrives later through onEventMainThread,
				// not as a return value.
				String userId = Functions.getFirebaseAuthUserId();
				if (userId == null || userId.length() == 0) {
					Functions.t(this, getString(R.string.toast_user_not_logged_in));
				} else {
					if(MyApplication.mIsSubscription) {
						FirebaseDbHelperMisc.doesUserHaveFbInventories(userId);
					}else{
						Functions.t(this, getString(R.string.toast_buy_subscription_not_available));
					}
				}
				break;
		}
	}

	/**
	 * Receives Bundle events from the default bus on the main thread. Bundles without an "action"
	 * key are ignored. "ACTION_USER_DOES_NOT_HAVE_INVENTORIES" only shows a toast.
	 * "ACTION_CALLBACK_USER_INVENTORIES" asks the user to confirm a restore.
	 */
	public void onEventMainThread(final Bundle evB) {
		if (evB.containsKey("action")) {
			String action = evB.getString("action");
			if ("ACTION_USER_DOES_NOT_HAVE_INVENTORIES".equals(action)) {
				Functions.t(this, getString(R.string.toast_you_do_not_have_online_inventories));
			} else if (action.equals("ACTION_CALLBACK_USER_INVENTORIES")) {
				LayoutInflater inflater = getLayoutInflater();
				View dialoglayout = inflater.inflate(R.layout.layout_confirm_restore_from_firebase, (RelativeLayout) findViewById(R.id.confirm_restore_from_firebase_layout));
				new AlertDialog.Builder(this)
						.setView(dialoglayout)
						.setPositiveButton(getString(R.string.message_restore_from_firebase_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								NotificationHelper.showLoadingNotification(DebugActivity.this, DebugActivity.this.getString(R.string.toast_downloading_inventories), false, 0);
								Functions.t(DebugActivity.this, DebugActivity.this.getString(R.string.toast_downloading_inventories));

								// The "EXTRA" list holds the inventory ids, and each one is pulled
								// with its own request; if the list is missing, nothing is
								// downloaded, yet the loading notification and toast have already
								// appeared.
								ArrayList<String> inventoriesList = evB.getStringArrayList("EXTRA");
								if (inventoriesList != null) {
									for (int i = 0; i < inventoriesList.size(); i++) {
										FirebaseDbDownloader.getInstance().pullFullInventoryFromFirebase(inventoriesList.get(i));
									}
								}
							}
						})
						.setNegativeButton(getString(R.string.message_restore_from_firebase_no), new DialogInterface.OnClickListener() {
							// Declining or cancelling the dialog does nothing, so no download
							// starts.
							public void onClick(DialogInterface arg0, int arg1) {

							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						})
						.create()
						.show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart(); {
			// Plain (non-sticky) registration, so a sync reply posted while the screen is stopped
			// is not delivered here.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop(); {
			EventBus.getDefault().unregister(this);
		}
	}
}
