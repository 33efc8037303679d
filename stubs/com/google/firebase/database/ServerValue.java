// Stand-in for the Firebase Realtime Database (not served by the registry): the placeholder that
// the local tree store replaces with the time of the write (epoch milliseconds).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
