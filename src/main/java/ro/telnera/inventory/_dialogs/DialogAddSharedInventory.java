/*
 * A dialog shares an inventory with another user, found by email address. It checks connectivity
 * and email format, then runs a single-value Firebase query on users whose email field equals the
 * input. On a match, it takes the first key as the user id, shows a toast and a loading
 * notification, closes, and runs FirebaseDbHelperMisc.doShare on a new thread with that id and
 * both inventory ids. No match shows a user-not-found toast.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.HashMap;

import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;
import ro.telnera.inventory.helpers.NotificationHelper;

public class DialogAddSharedInventory extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private ImageView closeBtn;
	private MaterialAutoCompleteTextView emailAMet;
	private Button addBtn;
	/**
	 * IdInventory is the local inventory id and IdInventoryFb its Firebase id. Both are handed to
	 * doShare.
	 */
	private int IdInventory;
	private String IdInventoryFb;
	private boolean fromProductListActivity;

	// Share
	public DialogAddSharedInventory(Activity activity, int IdInventory, String IdInventoryFb, boolean fromProductListActivity) {
		super(activity);
		this.activity = activity;
		this.IdInventory = IdInventory;
		this.IdInventoryFb = IdInventoryFb;
		this.fromProductListActivity = fromProductListActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_shared_inventory);
		super.onCreate(savedInstanceState);

		closeBtn = (ImageView) findViewById(R.id.close_btn);
		emailAMet = (MaterialAutoCompleteTextView) findViewById(R.id.d_add_shared_inventory_name_et);
		addBtn = (Button) findViewById(R.id.d_add_shared_inventory_share_btn);


		addBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

	}

	private void doAdd() {

		// The text is used exactly as typed, both for validation and for the query.
		final String email = emailAMet.getText().toString();

		// Connectivity is tested first, so an offline user sees the no-internet toast even when
		// the email is invalid.
		if(!Functions.isOnline(activity)){
			Functions.t(activity, activity.getString(R.string.toast_no_internet), true);
		}else if(!Functions.isValidEmail(email)){
			Functions.t(activity, activity.getString(R.string.toast_free_credit_email_not_valid), true);
		}else{


			// equalTo asks for an exact match on the email child. The result arrives once through
			// the listener and is not watched afterwards.
			Query qUsers = FirebaseDbConstants.usersRef.orderByChild("email").equalTo(email);
			qUsers.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					// A null value means no user matched the email. Otherwise the value is a map
					// keyed by user id.
					if(dataSnapshot.getValue() != null){
						// The first key of the matched users is the id of the user to share with
						final String idUserToShare = ((HashMap<String, Object>) dataSnapshot.getValue()).keySet().toArray()[0].toString();

                        Log.d(C.T3, "3.34. idUserToShare: " + idUserToShare);

						Functions.t(activity, activity.getString(R.string.notification_share_loading), true);
						NotificationHelper.showLoadingNotification(activity, activity.getString(R.string.notification_share_loading), true, 0);
						// The dialog closes before the share starts. The loading notification
						// stays as the visible sign of progress.
						dismiss();

						// doShare runs on its own new thread, off the main thread, and each share
						// starts another thread.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								FirebaseDbHelperMisc.doShare(idUserToShare, IdInventoryFb, IdInventory);
							}
						});
						thread.start();

					}else{
						Functions.t(activity, activity.getString(R.string.toast_user_not_found), true);
					}

				}

				// A cancelled or refused query shows its error message to the user.
				@Override
				public void onCancelled(DatabaseError databaseError) {
					Log.d(C.T3, "3.34. onCancelled: " + databaseError.getMessage());
					Functions.t(activity, databaseError.getMessage(), true);
				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_btn:
					dismiss();
					break;

			case (R.id.d_add_shared_inventory_share_btn):
				doAdd();
				break;

			default:break;
		}
	}

}
