/*
 * Turns a throwable into an error message, preferring the "message" field of an HTTP error body's
 * JSON.
 */
package ro.telnera.inventory.data.remote

import org.json.JSONObject
import retrofit2.HttpException

object ApiErrorHandler {
    fun extractErrorMessage(throwable: Throwable): String? {
        return when (throwable) {
            is HttpException -> {
                try {
                    val errorBody = throwable.response()?.errorBody()?.string() ?: throwable.message ?: ""
                    JSONObject(errorBody).getString("message")
                } catch (e: Exception) {
                    throwable.message
                }
            }
            else -> throwable.message
        }
    }
}
