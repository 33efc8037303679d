/*
 * Declares two form-encoded POST calls and a builder that makes a new Retrofit object on each
 * build() call, at the address IServerServiceBackendApi uses. No OkHttp client is set, so
 * Retrofit's default client and its timeouts apply, not the 30-second ones of the backend builder.
 */
package ro.telnera.inventory.data.remote;

import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.api.response.GetPromoResponse;

/**
 * The promo-code functions of the backend, called with the server access token and the device id.
 */
public interface IServerServiceFirebaseFunctions {

    /**
     * The accessToken string becomes the whole Authorization header value; nothing here adds a
     * prefix.
     */
    @FormUrlEncoded
    @POST("functions/promoGetAvailablePromo")
    Single<GetPromoResponse> promoGetAvailablePromo(@Header("Authorization") String accessToken, @Field("deviceId") String deviceId);

    /**
     * promo is the FreePremiumPojoV2 request as JSON.
     */
    @FormUrlEncoded
    @POST("functions/promoActivatePromo")
    Single<BaseResponse> promoActivatePromo(@Header("Authorization") String accessToken, @Field("deviceId") String deviceId,
                                            @Field("promo") String promo);

    /**
     * Served at the backend's address (IServerServiceBackendApi.Builder.getBaseUrl()).
     */
    class Builder {
        /**
         * Nothing is cached, so each call also rereads the base-address property.
         */
        public static IServerServiceFirebaseFunctions build() {
            return new Retrofit.Builder()
                    .baseUrl(IServerServiceBackendApi.Builder.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IServerServiceFirebaseFunctions.class);
        }
    }
}
