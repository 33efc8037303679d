/*
 * Carries a timestamp as whole seconds plus nanoseconds, which Gson reads and writes under the
 * keys "_seconds" and "_nanoseconds".
 */
package ro.telnera.inventory.data.model.api.request;

import com.google.gson.annotations.SerializedName;

public class FirebaseTimestampObj {

    @SerializedName("_seconds")
    public long _seconds;

    @SerializedName("_nanoseconds")
    public long _nanoseconds;

    public FirebaseTimestampObj(long _seconds, long _nanoseconds) {
        this._seconds=_seconds;
        this._nanoseconds=_nanoseconds;
    }
}
