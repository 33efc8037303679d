/*
 * Wraps the Intercom SDK in static helpers for setup, opening its screens, login, user attributes
 * and logout. initIntercom has to run before the other helpers, since they all go through
 * Intercom.client(). Login first asks the backend for a hash for the user's id. If the hash
 * arrives, it is set before an identified login. If the request fails, the user is logged in as
 * unidentified.
 */
package ro.telnera.inventory.utils

import android.content.Context
import android.util.Log
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomSpace
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ro.telnera.inventory.MyApplication
import ro.telnera.inventory.data.remote.IServerServiceBackendApi

class IntercomHelper {

    companion object {
        /**
         * Starts as true and is overwritten only by a successful backend response that carries
         * data.
         */
        var isIntercomEnabled = true

        fun initIntercom(myApp: MyApplication) {
            Intercom.initialize(
                myApp,
                "YOUR_INTERCOM_API_KEY",
                "YOUR_INTERCOM_APP_ID")
        }

        fun startHome() {
            Intercom.client().present(IntercomSpace.Home)
        }

        fun startMessagesList() {
            Intercom.client().present(IntercomSpace.Messages)
        }

        fun loginUserIdentifiedOrUnidentified(context: Context) {
            // *** LOGIN INTERCOM USER ***
            val firebaseAuthUserId = Functions.getFirebaseAuthUserId()
            // A non-empty auth user id is used as it is. Otherwise the id becomes "d_" plus the
            // device id, so an empty auth id with device id abc gives d_abc.
            val userIntercomIdentifier = if (firebaseAuthUserId!!.isNotEmpty()) firebaseAuthUserId
                        else "d_" + Functions.getDeviceId(context)
            Log.d(C.T, "IntercomHelper loginUserIdentifiedOrUnidentified userIntercomIdentifier: " + userIntercomIdentifier)

            // The request runs on the io scheduler and its result is handled on the main thread.
            // The error lambda logs in an unidentified user and reports the exception.
            IServerServiceBackendApi.Builder.build().getIntercomHashesForId(userIntercomIdentifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.data != null) {
                        // Login Intercom User with Hash and Id
                        val intercomHashAndroid = response.data?.intercomHashAndroid
                        // A response with data but no Android hash leads to no login at all,
                        // though the enabled flag below is still updated.
                        if (intercomHashAndroid != null) {
                            setIntercomHash(intercomHashAndroid)
                            val userIdentity = Registration.create().withUserId(userIntercomIdentifier)
                            Intercom.client().loginIdentifiedUser(userIdentity, object : IntercomStatusCallback {
                                override fun onSuccess() {}
                                override fun onFailure(intercomError: IntercomError) {}
                            })
                        }
                        // A missing flag in the response keeps Intercom enabled.
                        isIntercomEnabled = response.data?.isIntercomEnabled ?: true
                    }
                }) {
                    // Login Intercom User NOT Identified
                    Intercom.client().loginUnidentifiedUser(object : IntercomStatusCallback {
                        override fun onSuccess() {}
                        override fun onFailure(intercomError: IntercomError) {}
                    })

                    ExceptionHelper.logException(it)
                }
        }

        /**
         * The name is always sent. Email and custom attributes are added only when they are
         * non-null, and a failed update is only logged.
         */
        fun updateUser(name: String, email: String?, customAttributes: Map<String, Any>?) {
            var builder = UserAttributes.Builder()
                .withName(name)
            if (email != null) {
                builder = builder.withEmail(email)
            }
            if (customAttributes != null) {
                builder = builder.withCustomAttributes(customAttributes)
            }
            val userAttributes = builder.build()

            val client = Intercom.client()
            client.updateUser(userAttributes, object : IntercomStatusCallback {
                override fun onSuccess() {}
                override fun onFailure(intercomError: IntercomError) {
                    ExceptionHelper.logMessage(intercomError.errorMessage)
                }
            })
        }

        fun logout() {
            Intercom.client().logout()
        }

        fun getUnreadConversationsCount(): Int {
            return Intercom.client().unreadConversationCount
        }

        /**
         * Called before loginIdentifiedUser in the login flow, so the hash is in place when the
         * identified user logs in.
         */
        fun setIntercomHash(hash: String) {
            Intercom.client().setUserHash(hash)
        }
    }
}
