/*
 * Presents backup and restore choices. Backup goes through MyApplication's storage-permission
 * check, restore first reveals a local and a cloud option, and the details line opens a web page.
 * Local restore hands off to a system file picker whose result returns to the hosting Activity.
 * The dialog listens on the default EventBus between onStart and onStop, so a restored-database
 * event closes it.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.RestoreFromFirebaseActivity;
import ro.telnera.inventory.core.Functions;

public class DialogBackup extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private ImageView closeBtn;
    private Button backupBtn;
    private Button restoreBtn;
    private Button restoreLocallyBtn;
    private Button restoreFromCloudBtn;
    private TextView moreDetailsTv;

    public DialogBackup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_backup);
        super.onCreate(savedInstanceState);

        closeBtn = findViewById(R.id.close_btn);
        backupBtn = findViewById(R.id.d_backup_backup_btn);
        restoreBtn = findViewById(R.id.d_backup_restore_btn);
        restoreLocallyBtn = findViewById(R.id.d_backup_restore_locally_btn);
        restoreFromCloudBtn = findViewById(R.id.d_backup_restore_from_cloud_btn);
        moreDetailsTv = findViewById(R.id.d_backup_more_details_tv);

        closeBtn.setOnClickListener(this);
        backupBtn.setOnClickListener(this);
        restoreBtn.setOnClickListener(this);
        restoreLocallyBtn.setOnClickListener(this);
        restoreFromCloudBtn.setOnClickListener(this);
        moreDetailsTv.setOnClickListener(this);

        moreDetailsTv.setText(Html.fromHtml(activity.getString(R.string.d_whats_new_more_details)));

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_backup_backup_btn:
                MyApplication myApp = (MyApplication) activity.getApplication();
                // No backup is started from this dialog. It only calls MyApplication's permission
                // check with code 775 and then logs BACKUP_CLICKED.
                myApp.checkAndRequestForExternalStoragePermission(activity, 775);

                MyApplication.dbH.insertFirebaseUserEvent(activity, "BACKUP_CLICKED", null);
                break;
            case R.id.d_backup_more_details_tv:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://blog.stockapp.example/backup-restore-locally/"));
                activity.startActivity(i);

                break;
            case R.id.d_backup_restore_btn:
                // Restore is a two-step choice: the single button hides itself and the local and
                // cloud buttons appear in its place.
                restoreBtn.setVisibility(View.GONE);
                restoreLocallyBtn.setVisibility(View.VISIBLE);
                restoreFromCloudBtn.setVisibility(View.VISIBLE);

                break;
            case R.id.d_backup_restore_from_cloud_btn:
                // An empty Firebase user ID means no user is signed in. The cloud restore screen
                // opens only when an ID exists.
                if (Functions.getFirebaseAuthUserId().length() == 0) {
                    Functions.t(activity, activity.getString(R.string.toast_user_not_logged_in));
                } else {
                    Intent toRestore = new Intent(activity, RestoreFromFirebaseActivity.class);
                    activity.startActivity(toRestore);
                }

                break;

            case R.id.d_backup_restore_locally_btn:
                MyApplication.dbH.insertFirebaseUserEvent(activity, "RESTORE_CLICKED", null);

                Intent chooseDb = new Intent(Intent.ACTION_GET_CONTENT);
                chooseDb.addCategory(Intent.CATEGORY_OPENABLE);
                // The wildcard type lets the picker list any file. resolveActivity checks that
                // some app can handle the intent, so a device without a file manager gets the
                // not-found message instead of an ActivityNotFoundException.
                chooseDb.setType("*/*");

                if (chooseDb.resolveActivity(activity.getPackageManager()) != null) {
                    // The intent is started on the Activity, so request code 13001 and the chosen
                    // file arrive in the Activity's onActivityResult, not in this dialog.
                    activity.startActivityForResult(chooseDb, 13001);
                } else {
                    Functions.t(activity, activity.getString(R.string.toast_filemanager_not_found));
                }

                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for posted Bundle events. Only the action
     * ACTION_DATABASE_RESTORED is acted on, and it closes the dialog.
     */
    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            switch (evB.getString("action")) {
                case "ACTION_DATABASE_RESTORED":
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the most recent sticky Bundle event when registering. The
        // matching unregister is in onStop.
        EventBus.getDefault().registerSticky(this);
    }

}
