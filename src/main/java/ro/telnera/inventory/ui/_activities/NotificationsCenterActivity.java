/*
 * Shows the locally stored notifications in a list and, on Android 13 and later, offers a button
 * to ask for the notification permission while it is missing. The list is reloaded from the local
 * data source on every onStart, queried on an io thread and delivered on the main thread. An
 * empty-state view stands in while there are no items. The button's visibility is worked out again
 * in each onResume, so it changes once the user comes back from a permission prompt or the
 * settings screen.
 */
package ro.telnera.inventory.ui._activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListLocalNotifications;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;

public class NotificationsCenterActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.allowNotificationsBtn)
    Button allowNotificationsBtn;
    AdapterListLocalNotifications adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_notifications_center, savedInstanceState);

        // toolbar is provided by BaseActivity and can be used once super.onCreate has inflated the
        // layout.
        toolbar.setTitle(getString(R.string.notifications_center));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        View emptyView = findViewById(R.id.list_empty_ll);
        // The ListView hides itself and shows this layout whenever its adapter is empty or not yet
        // set, which also covers the time before the first query returns.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen rebuilds the list from fresh data.
        populateList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // POST_NOTIFICATIONS exists only from API 33. On older versions the button keeps the
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Notification permission missing
                allowNotificationsBtn.setVisibility(View.VISIBLE);

                // The dialog explains the permission before it is requested.
                allowNotificationsBtn.setOnClickListener(v -> DialogHelper.showNotificationPermissionExplanation(this, 223));
            } else {
                allowNotificationsBtn.setVisibility(View.GONE);

            }
        }

    }




    @Override
    public void onStop() {
        super.onStop();
    }

    private void populateList() {
        ILocalDataSource localDataSource = Injection.provideLocalDataSource(app);
        // The subscription goes into the activity's disposable container so it is disposed
        // together with the activity. Errors are only logged and leave the list unchanged.
        getmDisposable().add(
                localDataSource.getLocalNotifications()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(items -> {
                            // Each load builds a new adapter instead of updating the previous one.
                            adapter = new AdapterListLocalNotifications(this, items);
                            listView.setAdapter(adapter);
                            registerForContextMenu(listView);
                        }, ExceptionHelper::logException));


    }


}
