/*
 * The application object every screen reaches through BaseActivity.app. It holds the preferences,
 * the analytics helper and its clients, the logged-in user's cached record, the preferred date
 * and number formats, the sound helper, the Room database and the in-app messages repository. At start it
 * initialises Firebase, opens the database, runs the one-off upgrade steps of InitHelper, sets the
 * nightly alarm and counts the opening of the app. Once the tutorial has been seen (the counter is
 * no longer negative) each start adds one to the counter that SplashScreenActivity reads.
 */
package ro.telnera.inventory;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.data.inapp.InAppMessagesRepository;
import ro.telnera.inventory.data.local.db.AppDatabase;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.api.response.backend.AnalyticsConfig;
import ro.telnera.inventory.data.model.api.response.backend.ConfigsData;
import ro.telnera.inventory.data.model.api.response.backend.GetUserInfoResponse;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.remote.FirebaseAuthUtils;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.utils.AlarmHelper;
import ro.telnera.inventory.utils.AnalyticsHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.InitHelper;
import ro.telnera.inventory.utils.IntercomHelper;
import ro.telnera.inventory.utils.SoundHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class MyApplication extends Application {
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    /**
     * Remote ids of the shared inventories whose full download is running; workers on background
     * threads add and remove them, so the set is synchronized.
     */
    public static Set<String> ongoingInventoryDownloads = Collections.synchronizedSet(new HashSet<>());
    /**
     * App-wide configuration from the backend; null until the first answer arrives.
     */
    public static ConfigsData configsData;
    public static AnalyticsConfig analyticsConfig;

    public UserConfigSP userConfigSP;
    public AnalyticsHelper fbH;
    public Users loggedInUserData;
    public SimpleDateFormat preferredDateFormat;
    public SoundHelper soundHelper;
    public FirebaseAnalytics mFirebaseAnalytics;
    public MixpanelAPI mixPanelAnalytics;
    public InAppMessagesRepository inAppMessagesRepository;
    private AppDatabase roomDb;
    /**
     * Each getUserInfoWithDebounce call emits here; calls closer than a second apart make one
     * request.
     */
    private final PublishSubject<Boolean> userInfoRequests = PublishSubject.create();

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        SystemFieldsRepository.Companion.initialize(this);
        userConfigSP = new UserConfigSP(this);
        loggedInUserData = userConfigSP.getLoggedInUserData();
        fbH = new AnalyticsHelper(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mixPanelAnalytics = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN, false);
        preferredDateFormat = DateFormatter.getPreferredDateFormat(userConfigSP);
        NumberFormatter.initializeFormatters(this);
        soundHelper = new SoundHelper(this);

        roomDb = AppDatabase.init(this);

        // The one-argument helper has no legacy database, so only the preference steps and the
        // Room steps run; each is marked done and runs once per install.
        InitHelper initHelper = new InitHelper(this);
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

        inAppMessagesRepository = new InAppMessagesRepository(this);
        IntercomHelper.Companion.initIntercom(this);

        new AlarmHelper(this).setNightlyAlarm();

        int howManyTimesTheAppWasOpened = userConfigSP.getHowManyTimesTheAppWasOpened();
        if (howManyTimesTheAppWasOpened >= 0) {
            userConfigSP.setHowManyTimesTheAppWasOpened(howManyTimesTheAppWasOpened + 1);
        }

        userInfoRequests
                .debounce(1, TimeUnit.SECONDS)
                .switchMap(request -> new FirebaseAuthUtils.AuthenticatedRequest<GetUserInfoResponse>() {
                    @Override
                    protected Single<GetUserInfoResponse> makeRequest(String bearerToken) {
                        return serverService.getUserInfo(bearerToken);
                    }
                }.execute()
                        .toObservable()
                        .doOnError(ExceptionHelper::logException)
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(getUserInfoResponse -> {
                    if (getUserInfoResponse.getData() != null && getUserInfoResponse.getData().getUser() != null) {
                        // Also refreshes loggedInUserData on this object.
                        userConfigSP.setLoggedInUserData(getUserInfoResponse.getData().getUser());
                    }
                }, ExceptionHelper::logException);

        fetchConfigs();
    }

    public AppDatabase getRoomDb() {
        return roomDb;
    }

    /**
     * Refreshes the signed-in user's record from the backend; repeated calls within a second make
     * one request.
     */
    public void getUserInfoWithDebounce() {
        userInfoRequests.onNext(true);
    }

    /**
     * Sends the given user fields (for example name, or settings) to the backend with the
     * signed-in user's token.
     */
    public static Single<BaseResponse> setUserInfo(Context context, Map<String, Object> userInfo) {
        return new FirebaseAuthUtils.AuthenticatedRequest<BaseResponse>() {
            @Override
            protected Single<BaseResponse> makeRequest(String bearerToken) {
                return serverService.setUserInfo(bearerToken, userInfo);
            }
        }.execute();
    }

    private void fetchConfigs() {
        IServerServiceBackendApi.Builder.getInstance().getConfigs()
                .subscribeOn(Schedulers.io())
                .subscribe(getConfigsResponse -> {
                    configsData = getConfigsResponse.getData();
                    if (configsData != null) {
                        analyticsConfig = configsData.getAnalytics();
                    }
                }, ExceptionHelper::logException);
    }
}
