package ro.telnera.inventory.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants;

public class FirebaseStorageHelper {

    private static Context context;
    private static FirebaseStorageHelper instance = null;
    /**
     * Root folder in the default storage bucket; each user's files go under a child named by their
     * Firebase user id.
     */
    public StorageReference backupRef = FirebaseStorage.getInstance().getReference("backups");

    public FirebaseStorageHelper(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseStorageHelper getInstance(Context ctx) {
        if (instance == null)
            instance = new FirebaseStorageHelper(ctx);
        return instance;
    }


    /**
     * Meant to run in the background with no UI, so every failure is only logged or reported to
     * crash reporting and never thrown to the caller.
     */
    public void doDatabaseBackup(){

        /**
         *  This backup only runs if the storage permission is already granted and
         *  doesn't show any dialog or toast; this is unobtrusive
         */
        // Check permission here
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission the method returns silently instead of asking for it.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
            final String firebaseUserId = Functions.getFirebaseAuthUserId();
            // An empty user id skips the backup entirely, because the upload path is keyed by that
            // id.
            if (firebaseUserId.length() > 0) {
                final File backupFile = Functions.generateBackupFile(context);


                InputStream stream = null;

                try {
                    stream = new FileInputStream(backupFile);
                    // The upload runs asynchronously, and the listeners below fire later on
                    // completion, not before this method returns.
                    UploadTask uploadTask = backupRef.child(firebaseUserId).child(backupFile.getName()).putStream(stream);
                    uploadTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // A failed upload is only logged, so neither the timestamp nor the
                            // database list is updated.
                            Log.e(C.T3, "Upload failure: " + exception.getMessage());
                        }
                    }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            Log.e(C.T3, "Upload successful: " + backupFile.getName());
                            // Both timestamps are written only after success, so they always
                            // reflect the last backup that actually reached storage.
                            MyApplication.lastBackupStaticTs = System.currentTimeMillis();
                            SharedPreferencesHelper.putLong(context, C.T, "SP_LAST_DATABASE_BACKEDUP", Calendar.getInstance().getTimeInMillis());
                            // Keep the list of backed up file names in the database and
                            // remove the oldest backups once there are more than 29
                            FirebaseDbConstants.backupsRef.child(firebaseUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Starts empty so that, when no list exists yet for this user,
                                    // the new file becomes its only entry.
                                    ArrayList<String> backedUpFiles = new ArrayList<>();
                                    if (dataSnapshot.exists()) {
                                        backedUpFiles = (ArrayList<String>) dataSnapshot.getValue();
                                        if (backedUpFiles != null) {
                                            backedUpFiles.add(backupFile.getName());
                                            if (backedUpFiles.size() > 29) {
                                                ArrayList<String> newArray = backedUpFiles;
                                                for (int i = 0; i < (backedUpFiles.size() - 29); i++) {
                                                    String filename = backedUpFiles.get(i);
                                                    backupRef.child(firebaseUserId).child(filename).delete();
                                                    // Also Delete oldest from local as well
                                                    File oldFile = new File(C.MI_BACKUPS_DIRECTORY + File.separator + filename);
                                                    oldFile.delete();

                                                    newArray.remove(i);
                                                }
                                                backedUpFiles = newArray;
                                            }
                                        }
                                    }
                                    else {
                                        backedUpFiles.add(backupFile.getName());
                                    }
                                    Log.d(C.T3, "AutoBackedUp: " + backupFile.getName());
                                    // Replaces the whole stored list for this user with the
                                    // updated one.
                                    FirebaseDbConstants.backupsRef.child(firebaseUserId).setValue(backedUpFiles);
                                }

                                // If the read is cancelled, the stored list is left as it was.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    });

                } catch (FileNotFoundException e) {
                    // Reported separately so that a backup file that cannot be opened does not
                    // reach the outer catch.
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }
    }
}
