/*
 * Uploads a file to a remote service as a single multipart POST and returns the parsed response as
 * an RxJava Single. The nested Builder's companion lazily creates one shared Retrofit instance: an
 * OkHttp client with 30-second timeouts, a header-adding interceptor and a logging interceptor,
 * plus Gson conversion and the RxJava2 call adapter. Every call after the first returns that same
 * cached instance.
 */
package ro.telnera.inventory.data.remote

import android.util.Log

import io.reactivex.Single

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

import ro.telnera.inventory.data.model.api.response.backend.UploadFileResponse

/**
 * Retrofit interface for the Vanna API
 */
interface IVannaApi {

    /**
     * The relative path is resolved against the base URL set in getInstance, and the part passed
     * in supplies the form field name and the file name.
     */
    @POST("upload")
    @Multipart
    fun uploadFile(
        @Part file: MultipartBody.Part
    ): Single<UploadFileResponse>

    class Builder {

        companion object {
            private const val TAG = "VannaAPI"
            private var instance: IVannaApi? = null

            /**
             * The service's address: the system property inventory.reports.url, by default a
             * server on this machine.
             */
            fun getBaseUrl(): String = System.getProperty("inventory.reports.url", "http://127.0.0.1:8091/api/")

            /**
             * The client is built only while instance is null, so the timeouts and interceptors
             * chosen on the first call stay fixed for every later caller.
             */
            fun getInstance(): IVannaApi {
                if (instance == null) {
                    val okHttpClient = createOkHttpClient()

                    instance = Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(IVannaApi::class.java)
                }
                return instance!!
            }

            private fun createOkHttpClient(): OkHttpClient {
                val builder = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(createHeadersInterceptor())

                // Each log line from OkHttp is forwarded to logcat at debug level under TAG.
                val loggingInterceptor = HttpLoggingInterceptor { message ->
                    Log.d(TAG, message)
                }
                // BASIC logs only the request and response lines with their sizes, not headers or
                // bodies, so uploaded file contents are not written to the log.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                // The headers interceptor was added first, so this logger sees the request after
                // those headers were attached.
                builder.addInterceptor(loggingInterceptor)

                return builder.build()
            }

            private fun createHeadersInterceptor(): Interceptor {
                return Interceptor { chain ->
                    val original = chain.request()
                    val requestBuilder: Request.Builder = original.newBuilder()
                        .addHeader("Content-Type", "multipart/form-data")
                        .addHeader("osType", "Android")
                        .addHeader("appVersion", "Montsant - 7.5.d8")
                        .addHeader("build", "1841")
                        .addHeader("country", Locale.getDefault().country)

                    // The country header is read from the default locale on every request, so a
                    // locale change applies from the next call on, even though the client itself
                    // is cached.
                    chain.proceed(requestBuilder.build())
                }
            }
        }
    }
}
