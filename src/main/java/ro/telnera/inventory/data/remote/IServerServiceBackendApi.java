/*
 * Declares the backend's HTTP endpoints as Retrofit methods, each returning an RxJava Single, plus
 * two nested holders that build the implementation. Builder reads the base address, fits a
 * 30-second OkHttp client, Gson conversion and the RxJava 2 call adapter, and caches one instance
 * behind the interface's static getInstance(). Builder_2 caches a second instance made through the
 * same Builder.build(client) path but with longer read and write timeouts. The two caches are
 * separate, so each holder builds at most one object, on its first getInstance() call.
 */
package ro.telnera.inventory.data.remote;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import ro.telnera.inventory.data.model.api.extractProductDetailsFromImage.ExtractProductDetailsFromImageBody;
import ro.telnera.inventory.data.model.api.extractProductDetailsFromImage.ExtractProductDetailsFromImageResponse;
import ro.telnera.inventory.data.model.api.request.restoreLicensesFromGoogle.RestoreLicensesFromGoogleBody;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.api.response.GetPromoResponse;
import ro.telnera.inventory.data.model.api.response.backend.AddSessionResponse;
import ro.telnera.inventory.data.model.api.response.backend.GetConfigsResponse;
import ro.telnera.inventory.data.model.api.response.backend.GetStripePricesResponse;
import ro.telnera.inventory.data.model.api.response.backend.GetUserInfoResponse;
import ro.telnera.inventory.data.model.api.response.backend.IntercomHashesResponse;
import ro.telnera.inventory.data.model.api.response.backend.MapFieldsResponse;
import ro.telnera.inventory.data.model.api.response.backend.UploadFileResponse;
import ro.telnera.inventory.data.model.api.response.inapp.InAppMessagesResponse;

/**
 * The app's backend: the signed-in user's record, settings and sessions, the profile picture,
 * licences and trials, in-app messages and the AI helpers. Calls that act for a user carry the
 * Firebase ID token as "Bearer TOKEN" in the Authorization header.
 */
public interface IServerServiceBackendApi {

    /**
     * Sends no Authorization header, as do addUserSession, the price and promo reads, mapFields
     * and getIntercomHashesForId.
     */
    @GET("configs")
    Single<GetConfigsResponse> getConfigs();

    /**
     * The caller passes the whole header value, prefix included; nothing here adds "Bearer ".
     */
    @GET("users/info")
    Single<GetUserInfoResponse> getUserInfo(@Header("Authorization") String bearerToken);

    /**
     * The body is a map of the user fields to change (name, photoURL, language, or settings with
     * the changed settings only).
     */
    @POST("users/info")
    Single<BaseResponse> setUserInfo(@Header("Authorization") String bearerToken, @Body Object userInfo);

    /**
     * The session is posted as a raw map that Gson writes as a JSON object, so its keys are not
     * checked at compile time and a misspelled key still compiles.
     */
    @POST("users/sessions")
    Single<AddSessionResponse> addUserSession(@Body Map<String, Object> params);

    @POST("users/sessions/logout")
    Single<BaseResponse> logout(@Header("Authorization") String bearerToken, @Body Map<String, String> params);

    @POST("users/sessions/remove-others")
    Single<BaseResponse> removeAllUserSessionsExceptCurrent(@Header("Authorization") String bearerToken, @Body Map<String, String> params);

    /**
     * A single part is sent; its form name, file name and media type all come from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("users/profile-picture")
    Single<UploadFileResponse> uploadProfilePicture(@Header("Authorization") String bearerToken, @Part MultipartBody.Part profilePicture);

    @GET("licenses/stripe-prices")
    Single<GetStripePricesResponse> getStripePrices();

    @GET("licenses/promo")
    Single<GetPromoResponse> getAvailablePromoForDevice();

    @POST("licenses/trial/individual")
    Single<BaseResponse> activateIndividualTrial(@Header("Authorization") String bearerToken, @Body Map<String, String> params);

    @POST("licenses/trial/team")
    Single<BaseResponse> activateTeamTrial(@Header("Authorization") String bearerToken, @Body Map<String, String> params);

    @POST("licenses/restore-google")
    Single<BaseResponse> restoreLicensesFromGoogle(@Header("Authorization") String bearerToken, @Body RestoreLicensesFromGoogleBody body);

    /**
     * A null argument is left out of the query.
     */
    @GET("in-app-messages")
    Single<InAppMessagesResponse> getInAppMessages(@Query("uid") String uid, @Query("email") String email,
                                                   @Query("sync") Boolean sync, @Query("isDuringTrial") Boolean isDuringTrial,
                                                   @Query("proScanner") Boolean proScanner);

    /**
     * systemFields and firstExcelRow are JSON arrays of field names; the answer maps each column
     * name of the file to a system field.
     */
    @FormUrlEncoded
    @POST("ai/map-fields")
    Single<MapFieldsResponse> mapFields(@Field("systemFields") String systemFields, @Field("firstExcelRow") String firstExcelRow,
                                        @Field("isSync") boolean isSync);

    @POST("ai/extract-product-details")
    Single<ExtractProductDetailsFromImageResponse> extractProductDetailsFromImage(@Header("Authorization") String bearerToken,
                                                                                  @Body ExtractProductDetailsFromImageBody body);

    @GET("intercom/hashes")
    Single<IntercomHashesResponse> getIntercomHashesForId(@Query("id") String id);

    /**
     * Delegates to Builder's cached instance, not Builder_2's, so callers of this method share the
     * 30-second client.
     */
    static IServerServiceBackendApi getInstance() {
        return Builder.getInstance();
    }

    /**
     * The backend's address is the system property inventory.backend.url, by default a server on
     * this machine.
     */
    class Builder {
        /**
         * getBaseUrl() reads this property on every call, but getInstance() keeps its first
         * result, so changing the property later only affects instances built afterwards.
         */
        public static final String BASE_URL_PROPERTY = "inventory.backend.url";
        public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";
        private static IServerServiceBackendApi instance;

        public static String getBaseUrl() {
            return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }

        /**
         * synchronized makes the null check and the build one step, so two threads making the
         * first call at once still get the same instance.
         */
        public static synchronized IServerServiceBackendApi getInstance() {
            if (instance == null) {
                instance = build();
            }
            return instance;
        }

        /**
         * Not cached: each call makes a new Retrofit object with its own OkHttp client and
         * connection pool, separate from the one getInstance() holds.
         */
        public static IServerServiceBackendApi build() {
            return build(new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build());
        }

        static IServerServiceBackendApi build(OkHttpClient okHttpClient) {
            // Retrofit rejects a base URL whose path does not end in "/", so a property value
            // ending in "/api" makes this throw IllegalArgumentException. With the RxJava 2
            // adapter, each subscription sends the request anew, and a non-2xx reply arrives as an
            // HttpException error instead of a body.
            return new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IServerServiceBackendApi.class);
        }
    }

    /**
     * The same backend with a client for large bodies (a photo sent as base64), whose writes and
     * reads may take longer.
     */
    class Builder_2 {
        /**
         * Separate from Builder.instance, so this holder and Builder each keep one object of their
         * own.
         */
        private static IServerServiceBackendApi instance;

        public static synchronized IServerServiceBackendApi getInstance() {
            if (instance == null) {
                // Reuses Builder.build(client), so address, Gson and the RxJava adapter match;
                // only the read and write timeouts differ, 60 seconds against 30, while connecting
                // still times out at 30.
                instance = Builder.build(new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build());
            }
            return instance;
        }
    }
}
