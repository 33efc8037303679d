// Stand-in for the Intercom chat SDK: the spaces the app can ask it to show.
package io.intercom.android.sdk;

public enum IntercomSpace {
    Home, Messages
}
