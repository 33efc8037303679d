/*
 * Wraps Android runtime permission requests for an Activity or a Fragment and turns the
 * request-code flow into callbacks. A request first checks the current grant, and if it is already
 * granted the callback runs at once. Otherwise a fresh code is taken from a shared static counter,
 * the callback is stored in a static map under that code, and the system dialog is launched
 * through the Fragment if one was given, else through the Activity. Results reach callbacks only
 * through handlePermissionResult, which the host forwards to; it removes the stored callback by
 * code and invokes it. Version-specific helpers choose which permissions to ask for, or report
 * granted, by SDK level.
 */
package ro.telnera.inventory.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {
    
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Callbacks waiting for a system result, keyed by request code. They are static so they
     * outlive the helper instance and can be found by the static handler. An entry is removed when
     * any result for its code arrives; a cancelled request is reported as not granted.
     */
    private static final Map<Integer, PermissionCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, MultiplePermissionsCallback> pendingMultipleCallbacks = new ConcurrentHashMap<>();
    
    /**
     * Starts at 1000 and is pre-incremented, so the first code handed out is 1001, then 1002, and
     * so on. It is shared by all helper instances, so codes from different screens never repeat.
     */
    private static int requestCodeCounter = PERMISSION_REQUEST_CODE;
    
    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }
    
    public interface MultiplePermissionsCallback {
        void onPermissionsResult(Map<String, Boolean> permissions);
    }
    
    private Context context;
    private Activity activity;
    private Fragment fragment;
    
    private PermissionHelper(Context context, Activity activity, Fragment fragment) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }
    
    /**
     * Create a PermissionHelper instance for a Fragment
     */
    public static PermissionHelper create(Fragment fragment) {
        // The Fragment's context and activity are captured once here, not looked up per call, so
        // they reflect whether the Fragment is attached at this moment.
        return new PermissionHelper(fragment.getContext(), fragment.getActivity(), fragment);
    }
    
    /**
     * Create a PermissionHelper instance for an Activity
     */
    public static PermissionHelper create(Activity activity) {
        // The Activity serves as both context and launcher, and fragment stays null so that
        // requests go through ActivityCompat.
        return new PermissionHelper(activity, activity, null);
    }
    
    /**
     * Check if a single permission is granted
     */
    public boolean isPermissionGranted(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Request a single permission
     */
    public void requestPermission(@NonNull String permission, @NonNull PermissionCallback callback) {
        // Short-circuits without a dialog; in that case the callback runs synchronously on the
        // calling thread before this method returns.
        if (isPermissionGranted(permission)) {
            callback.onPermissionResult(true);
            return;
        }
        
        // The callback is registered before the launch so that the later result, delivered through
        // handlePermissionResult, can find it.
        int requestCode = getNextRequestCode();
        pendingCallbacks.put(requestCode, callback);
        
        // Fragment.requestPermissions delivers the result to the Fragment's
        // onRequestPermissionsResult, and the Activity path delivers it to the Activity's.
        // Whichever host was used must forward it to handlePermissionResult.
        if (fragment != null) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
    
    /**
     * Request multiple permissions at once
     */
    public void requestMultiplePermissions(@NonNull String[] permissions, @NonNull MultiplePermissionsCallback callback) {
        // Check which permissions are already granted
        Map<String, Boolean> permissionStatus = new HashMap<>();
        // Starts true and flips on the first missing permission. An empty array leaves it true, so
        // the callback gets an empty map immediately.
        boolean allGranted = true;
        
        for (String permission : permissions) {
            boolean granted = isPermissionGranted(permission);
            permissionStatus.put(permission, granted);
            if (!granted) {
                allGranted = false;
            }
        }
        
        // If all permissions are granted, return immediately
        if (allGranted) {
            // The immediate result is the map built above, with every value true.
            callback.onPermissionsResult(permissionStatus);
            return;
        }
        
        // Request the permissions
        int requestCode = getNextRequestCode();
        pendingMultipleCallbacks.put(requestCode, callback);
        
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
    
    /**
     * Request camera permission specifically
     */
    public void requestCameraPermission(@NonNull PermissionCallback callback) {
        requestPermission(Manifest.permission.CAMERA, callback);
    }
    
    /**
     * Request notification permission for Android 13+ (API 33+)
     */
    public void requestNotificationPermission(@NonNull PermissionCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requestPermission(Manifest.permission.POST_NOTIFICATIONS, callback);
        } else {
            // Notifications are granted by default on API < 33
            callback.onPermissionResult(true);
        }
    }
    
    /**
     * Request Bluetooth permissions specifically for printer functionality (API 31+)
     */
    public void requestBluetoothPrinterPermissions(@NonNull PermissionCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            String[] permissions = {
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            };
            
            // Folds the map into one boolean. A key absent from the map gives null, which
            // Boolean.TRUE.equals counts as not granted. For example, {CONNECT=true, SCAN=false}
            // yields false.
            requestMultiplePermissions(permissions, permissionResults -> {
                boolean allGranted = Boolean.TRUE.equals(permissionResults.get(Manifest.permission.BLUETOOTH_CONNECT)) &&
                                   Boolean.TRUE.equals(permissionResults.get(Manifest.permission.BLUETOOTH_SCAN));
                callback.onPermissionResult(allGranted);
            });
        } else {
            // No additional permissions needed for API < 31
            callback.onPermissionResult(true);
        }
    }
    
    /**
     * Request Bluetooth Connect permission (API 31+)
     */
    public void requestBluetoothConnectPermission(@NonNull PermissionCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            requestPermission(Manifest.permission.BLUETOOTH_CONNECT, callback);
        } else {
            // No additional permissions needed for API < 31
            callback.onPermissionResult(true);
        }
    }
    
    /**
     * Request storage permissions with version-specific logic
     */
    public void requestStoragePermissions(@NonNull MultiplePermissionsCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ uses granular media permissions instead of broad storage access
            String[] permissions = {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            };
            // The per-permission map is passed through unchanged, so the caller decides whether a
            // partial grant is enough.
            requestMultiplePermissions(permissions, callback);
        } else {
            // Android 12 and below use traditional storage permissions
            String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestMultiplePermissions(permissions, callback);
        }
    }
    
    /**
     * Check if camera permission is granted
     */
    public boolean isCameraPermissionGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }
    
    /**
     * Check if notification permission is granted (Android 13+)
     */
    public boolean isNotificationPermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Notifications are granted by default on API < 33
            return true;
        }
    }
    
    /**
     * Check if Bluetooth Connect permission is granted (API 31+)
     */
    public boolean isBluetoothConnectPermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            // No additional permissions needed for API < 31
            return true;
        }
    }
    
    /**
     * Check if Bluetooth Scan permission is granted (API 31+)
     */
    public boolean isBluetoothScanPermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return isPermissionGranted(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            // No additional permissions needed for API < 31
            return true;
        }
    }
    
    /**
     * Check if all Bluetooth printer permissions are granted (API 31+)
     */
    public boolean isBluetoothPrinterPermissionsGranted() {
        // Below API 31 both checks return true, so this also returns true.
        return isBluetoothConnectPermissionGranted() && isBluetoothScanPermissionGranted();
    }
    
    /**
     * Synchronized so that concurrent callers never receive the same code; the prefix ++ returns
     * the already incremented value.
     */
    private static synchronized int getNextRequestCode() {
        return ++requestCodeCounter;
    }
    
    /**
     * To be called from the Activity's onRequestPermissionsResult method
     */
    public static void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array means the request was cancelled; the stored callback is removed and
        // told that nothing was granted.
        if (grantResults.length == 0) {
            // Permission was cancelled
            PermissionCallback cancelled = pendingCallbacks.remove(requestCode);
            if (cancelled != null) {
                cancelled.onPermissionResult(false);
                return;
            }
            MultiplePermissionsCallback cancelledMultiple = pendingMultipleCallbacks.remove(requestCode);
            if (cancelledMultiple != null) {
                Map<String, Boolean> denied = new HashMap<>();
                for (String permission : permissions) {
                    denied.put(permission, false);
                }
                cancelledMultiple.onPermissionsResult(denied);
            }
            return;
        }
        
        // Handle single permission
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            callback.onPermissionResult(granted);
            return;
        }
        
        // Handle multiple permissions
        MultiplePermissionsCallback multipleCallback = pendingMultipleCallbacks.remove(requestCode);
        if (multipleCallback != null) {
            Map<String, Boolean> permissionResults = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                permissionResults.put(permissions[i], granted);
            }
            multipleCallback.onPermissionsResult(permissionResults);
        }
    }
    
    /**
     * Builder class for easier permission handling
     */
    public static class Builder {
        
        public static PermissionHelper forFragment(Fragment fragment) {
            return PermissionHelper.create(fragment);
        }
        
        public static PermissionHelper forActivity(Activity activity) {
            return PermissionHelper.create(activity);
        }
    }
}
