package ro.telnera.inventory._android;

import com.google.firebase.FirebaseApp;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.db.AppDatabase;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.utils.AlarmHelper;
import ro.telnera.inventory.utils.AnalyticsHelper;
import ro.telnera.inventory.utils.SoundHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;

/** TEMPORARY (verification only): MyApplication's start without Intercom, which cannot start yet. */
public class VerifyApp extends MyApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        SystemFieldsRepository.Companion.initialize(this);
        userConfigSP = new UserConfigSP(this);
        fbH = new AnalyticsHelper(this);
        preferredDateFormat = DateFormatter.getPreferredDateFormat(userConfigSP);
        ro.telnera.inventory.utils.misc.NumberFormatter.initializeFormatters(this);
        soundHelper = new SoundHelper(this);
        AppDatabase.init(this);
        ro.telnera.inventory.utils.InitHelper initHelper = new ro.telnera.inventory.utils.InitHelper(this);
        initHelper.initV182(true, true, false);
        initHelper.initV192(true, true, false);
        initHelper.initV216(true, true, false);
        initHelper.initV301(true, true, false);
        initHelper.initV401Breithorn(true, true, false);
        initHelper.initV464Montseny(true, true, false);
        initHelper.initV500(true, true, false);
        initHelper.initV513(true, true, false);
        initHelper.initV53p12(true, true, false);
        initHelper.initV54p12(true, true, false);
        initHelper.initV54p13(true, true, false);
        initHelper.initV61p7(true, true, false);
        initHelper.initV61p9(true, true, false);
        new AlarmHelper(this).setNightlyAlarm();
    }

    @Override
    public AppDatabase getRoomDb() {
        return AppDatabase.getInstance(this);
    }
}
