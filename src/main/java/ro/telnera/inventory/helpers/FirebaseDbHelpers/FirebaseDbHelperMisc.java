/*
 * Static helpers that read and write the users, access, configs, inventories and ratings nodes to
 * share inventories, look up per-user limits and entitlements, and manage realtime listeners.
 * Every Firebase call is asynchronous, so results reach callers only through EventBus posts
 * (Bundles carrying an "action" string, or event objects), through MyApplication static flags, or
 * through secure shared preferences. Sharing writes access flags, uploads the inventory when
 * needed, marks it in each user's "inventories" list and attaches an actions listener.
 * createAndAttachFirebaseListeners and removeFirebaseListeners both walk the local nom_inventories
 * table to attach and detach those listeners.
 */
package ro.telnera.inventory.helpers.FirebaseDbHelpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.Rating;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionPopulateSharedUsers;
import ro.telnera.inventory.event_pojo.ActionShareFinished;

import static ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants.accessRef;
import static ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants.configsRef;
import static ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants.inventoriesRef;
import static ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants.ratingsRef;
import static ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbConstants.usersRef;

/**
 * Holds no state of its own; every method is static, so the constructor is never required.
 */
public class FirebaseDbHelperMisc {


    public FirebaseDbHelperMisc() {
    }


    //    ACCESS METHODS
    public static void removeUserFromSharedInventory(final String userIdFb, final String IdInventoryFb) {
        // A null or empty id makes the call do nothing, and no event is posted.
        if (IdInventoryFb != null && IdInventoryFb.length() > 0 && userIdFb != null && userIdFb.length() > 0) {
            final DatabaseReference childRef = usersRef.child(userIdFb).child("inventories").child(IdInventoryFb);
            // The access entry is removed only inside this completion callback, after the
            // user-side removal finishes; the error argument is not inspected, so the second
            // removal runs whether or not the first succeeded.
            childRef.removeValue(new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    DatabaseReference accessRefChild = FirebaseDbConstants.accessRef.child(IdInventoryFb).child(userIdFb);
                    accessRefChild.removeValue(new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // Posted only after both removals have completed, so a subscriber that
                            // reloads the shared-user list sees the new state.
                            EventBus.getDefault().post(new ActionPopulateSharedUsers("d"));
                        }
                    });
                }
            });
        }

    }



    /**
     * Reads the user's "inventories" node once and answers over EventBus: a list of inventory ids,
     * or a "does not have inventories" Bundle when the node is absent. A null or empty id, or a
     * cancelled read, posts nothing.
     */
    public static void doesUserHaveFbInventories(final String userAuthId) {
        if (userAuthId != null && userAuthId.length() > 0) {
            usersRef.child(userAuthId).child("inventories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // The cast assumes the node holds a map of inventory id to Boolean; only
                        // the keys are kept, so {a:true, b:false} yields a list holding a and b in
                        // the map's iteration order.
                        HashMap<String, Boolean> inventoriesHm = (HashMap<String, Boolean>) dataSnapshot.getValue();
                        ArrayList<String> inventoriesList = new ArrayList<String>();

                        Iterator it = inventoriesHm.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            inventoriesList.add(pair.getKey().toString());
                            it.remove(); // avoids a ConcurrentModificationException
                        }

                        Bundle evB = new Bundle();
                        evB.putString("action", "ACTION_CALLBACK_USER_INVENTORIES");
                        evB.putStringArrayList("EXTRA", inventoriesList);
                        EventBus.getDefault().post(evB);
                    } else {
                        Bundle evB = new Bundle();
                        evB.putString("action", "ACTION_USER_DOES_NOT_HAVE_INVENTORIES");
                        EventBus.getDefault().post(evB);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }




    /**
     * push() creates a new unique child key, so each rating is added as a separate entry instead
     * of overwriting earlier ones; the write's outcome is not observed.
     */
    public static void saveRatingToDb(Rating rating) {
        ratingsRef.push().setValue(rating);
    }



    /**
     * Reads configs/<uid>/product_number_share_limit once and always records the result in
     * preferences, with 0 when the node is missing. The global default is overridden only for
     * positive values: a stored 50 sets both the preference and
     * MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT to 50, while 0 or a missing node updates
     * only the preference.
     */
    public static void getSharingLimitsForUser(final Context context, final String firebaseUserId) {

        configsRef.child(firebaseUserId).child("product_number_share_limit").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    long sharedLimit = dataSnapshot.getValue(Long.class);

                    SharedPreferencesHelper.putLong(context, C.T, "SP_USER_CUSTOM_PRODUCT_NUMBER_SHARE_LIMIT", sharedLimit);

                    if (sharedLimit > 0) {
                        MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT = sharedLimit;
                        Log.d(C.T3, "Sharing limit for user: " + sharedLimit);

                    }
                } else {
                    SharedPreferencesHelper.putLong(context, C.T, "SP_USER_CUSTOM_PRODUCT_NUMBER_SHARE_LIMIT", 0L);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Issues two independent single reads, "premium" and "sync", whose callbacks may complete in
     * either order, and both of them write mIsPremium and SP_PREMIUM_GRANTED.
     */
    public static void getPremiumOrSyncForUser(final Activity activity, final String firebaseUserId) {


        configsRef.child(firebaseUserId).child("premium").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String creditsBought = "";
                    boolean hasPremium = dataSnapshot.getValue(Boolean.class);

                    // Acts only on a change from not premium to premium, so calling this again
                    // while premium is already set repeats neither the toasts nor the event.
                    if (hasPremium && !MyApplication.mIsPremium) {
                        Functions.t(activity, activity.getString(R.string.toast_credits_successfully_bought, creditsBought));
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED", true);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE", true);
                        MyApplication.mIsPremium = true;

                        Functions.t(activity, activity.getString(R.string.toast_credits_successfully_bought, activity.getString(R.string.premium)));

                        Bundle evB = new Bundle();
                        evB.putString("action", "ACTION_CREDITS_ADDED_FROM_PROMO");
                        // postSticky keeps the event, so a subscriber that registers after this
                        // callback still receives it.
                        EventBus.getDefault().postSticky(evB);

                    }
                } else {

                    // The node is absent: premium is revoked only if Firebase granted it and no
                    // subscription is active, so premium granted by any other path, where the
                    // FROM_FIREBASE flag is false, is left untouched.
                    boolean mIsPremiumFromFirebase = SharedPreferencesHelper.getBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE");
                    if (mIsPremiumFromFirebase && !MyApplication.mIsSubscription) {
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED", false);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE", false);
                        MyApplication.mIsPremium = false;

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        configsRef.child(firebaseUserId).child("sync").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    boolean hasSync = dataSnapshot.getValue(Boolean.class);

                    // The flags are set before createAndAttachFirebaseListeners is called, because
                    // that method attaches listeners only while mIsSubscription is true.
                    if (hasSync && !MyApplication.mIsSubscription) {
                        MyApplication.mIsSubscription = true;
                        MyApplication.mIsPremium = true;

                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED", true);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_SUBSCRIPTION_GRANTED", true);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE", true);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_SUBSCRIPTION_GRANTED_FROM_FIREBASE", true);


                        FirebaseDbHelperMisc.createAndAttachFirebaseListeners();

                        Functions.t(activity, activity.getString(R.string.toast_credits_successfully_bought, activity.getString(R.string.premium_sync)));


                        Bundle evB = new Bundle();
                        evB.putString("action", "ACTION_CREDITS_ADDED_FROM_PROMO");
                        EventBus.getDefault().postSticky(evB);
                    }
                } else {
                    // Sync is revoked only when Firebase granted it, clearing all four preference
                    // flags together with both global flags.
                    boolean mIsSubscriptionFromFirebase = SharedPreferencesHelper.getBooleanSecure(activity, C.T, "SP_SUBSCRIPTION_GRANTED_FROM_FIREBASE");
                    if (mIsSubscriptionFromFirebase) {
                        Functions.t(activity, "Sync removed");
                        MyApplication.mIsPremium = false;
                        MyApplication.mIsSubscription = false;
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED", false);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_SUBSCRIPTION_GRANTED", false);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_PREMIUM_GRANTED_FROM_FIREBASE", false);
                        SharedPreferencesHelper.putBooleanSecure(activity, C.T, "SP_SUBSCRIPTION_GRANTED_FROM_FIREBASE", false);

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }




    /**
     * Grants access to the current user and the target, reads the inventory node once, uploads the
     * full inventory if that node is absent, then marks the inventory in both users' lists,
     * attaches the actions listener and posts ActionShareFinished. If the read is cancelled, the
     * target's access is set back to false and ActionShareFinished(false) is posted.
     */
    public static void doShare(final String idUserToShare, final String IdInventoryFb, final int IdInventory) {
        final DatabaseReference anAccessRef = accessRef.child(IdInventoryFb);
        final String thisUserFbUid = Functions.getFirebaseAuthUserId() ;
        // The current user's own access flag is written only when the id is non-empty.
        if(thisUserFbUid.length() > 0) {
            anAccessRef.child(thisUserFbUid).setValue(true);
        }
        anAccessRef.child(idUserToShare).setValue(true);

            inventoriesRef.child(IdInventoryFb).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    boolean doUploadData = true;

                    // An inventory that already exists remotely is not uploaded again, so sharing
                    // with a second user does not push its actions twice.
                    if (dataSnapshot.exists()) {
                        doUploadData = false;
                    }

                    if (doUploadData) {
                        FirebaseDbUploader firebaseDbUploader = new FirebaseDbUploader(IdInventoryFb);
                        //push an entry with each action up till now - essentially create the inventory
                        firebaseDbUploader.pushFullInventoryToFirebase(IdInventory);
                    }

                    //now add the inventory to the user's list
                    usersRef.child(thisUserFbUid).child("inventories").child(IdInventoryFb).setValue(true);
                    // The owner's entry is set to true and the recipient's to false.
                    final DatabaseReference anUserRef = usersRef.child(idUserToShare).child("inventories").child(IdInventoryFb);
                    // Removing the entry first means the following write adds a fresh entry
                    // instead of leaving an unchanged value, even when the entry already held
                    // false.
                    anUserRef.removeValue();
                    anUserRef.setValue(false);

                    //attach listener
                    FirebaseDbListeners.attachActionsEventsListener(IdInventoryFb);

                    //notify eventBus that we are done
                    EventBus.getDefault().postSticky(new ActionShareFinished());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //revert access to false for the selected user
                    EventBus.getDefault().postSticky(new ActionShareFinished(false));
                    anAccessRef.child(idUserToShare).setValue(false);
                }
            });
    }




    /**
     * Re-shares an inventory with everyone already in its access list. Unlike doShare, it uploads
     * the full inventory unconditionally. ActionShareFinished is posted right after the access
     * read is started, so it can arrive before the other users' entries have been reset.
     */
    public static void doShareAgainWithAllCurrentUsers(final String IdInventoryFb, final int IdInventory) {
        final DatabaseReference anAccessRef = accessRef.child(IdInventoryFb);
        final String thisUserFbUid = Functions.getFirebaseAuthUserId() ;
        if(thisUserFbUid.length() > 0) {
            anAccessRef.child(thisUserFbUid).setValue(true);
        }

        FirebaseDbUploader firebaseDbUploader = new FirebaseDbUploader(IdInventoryFb);
        //push an entry with each action up till now - essentially create the inventory
        firebaseDbUploader.pushFullInventoryToFirebase(IdInventory);

        //now add the inventory to the user's list
            usersRef.child(thisUserFbUid).child("inventories").child(IdInventoryFb).setValue(true);

            anAccessRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {
                        HashMap<String,Boolean> tempHm = (HashMap<String,Boolean>)dataSnapshot.getValue();
                       // Only the keys are checked, so a user whose access is false is reset as
                       // well: access {me:true, u1:true, u2:false} resets the entries of u1 and u2
                       // to false and leaves the current user's entry alone.
                       for(String key : tempHm.keySet()){
                           if(!key.equals(thisUserFbUid)) {
                               final DatabaseReference anUserRef = usersRef.child(key).child("inventories").child(IdInventoryFb);
                               anUserRef.removeValue();
                               anUserRef.setValue(false);
                           }
                       }



                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        //attach listener
        FirebaseDbListeners.attachActionsEventsListener(IdInventoryFb);

        //notify eventBus that we are done
        EventBus.getDefault().postSticky(new ActionShareFinished());

    }


    /**
     * keepSynced keeps the user's config node and the whole users node cached and synced locally
     * even without a listener; everything after that runs only while a subscription is active.
     */
    public static void createAndAttachFirebaseListeners(){
        Log.d(C.T3, "1. Subscription active: " + MyApplication.mIsSubscription);


        final String uid = Functions.getFirebaseAuthUserId();
        if(uid.length() > 0) {
            configsRef.child(uid).keepSynced(true);
        }
        Log.d(C.T3, "2. Uid: " + uid);

        usersRef.keepSynced(true);

       //get the actions event listener for each inventory that was shared with us
        if (MyApplication.mIsSubscription) {
            FirebaseDbListeners.createActionsEventsListener();

            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. The shared-inventory listener is created and then attached
            // 10000 ms (10 s) later, and creation must come before attachment.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                FirebaseDbListeners.createUserSharedInventoryListener();
                FirebaseDbListeners.attachUserSharedInventoryListener();
                }
            }, 10000);


            //now let's get the actions event listener for each of our own shared inventories that we shared with others
            usersRef.child(uid).child("inventories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot oneDataSnapshot : dataSnapshot.getChildren()) {
                            FirebaseDbListeners.attachActionsEventsListener(oneDataSnapshot.getKey());

                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            // Also attaches listeners for every inventory in the local table that has a non-empty
            // Firebase id, which covers inventories the remote list may not contain.
            String select = "SELECT IdNomInventoryFb FROM nom_inventories";
            Cursor c = MyApplication.myDb.select(select);

            String IdNomInventoryFb;

            while(c.moveToNext()){
                IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));

                if (IdNomInventoryFb !=null && IdNomInventoryFb.length() > 0) {
                    FirebaseDbListeners.attachActionsEventsListener(IdNomInventoryFb);
                }

            }
            c.close();
        }

    }


    /**
     * Detaches only actionsEventListener, and only from the actions/<id> nodes of inventories in
     * the local table; the keepSynced settings and the other listeners are not touched.
     */
    public static void removeFirebaseListeners(){

        String select = "SELECT IdNomInventoryFb FROM nom_inventories";
        Cursor c = MyApplication.myDb.select(select);

        String IdNomInventoryFb;

        while(c.moveToNext()){
            IdNomInventoryFb = c.getString(c.getColumnIndex("IdNomInventoryFb"));
            Log.d(C.T3, "Removing FirebaseListeners for: " + IdNomInventoryFb);

            if (IdNomInventoryFb !=null && IdNomInventoryFb.length() > 0) {
                // When the actions listener was never created there is nothing to remove, and this
                // check skips removeEventListener.
                if(FirebaseDbListeners.actionsEventListener != null) {
                    DatabaseReference oneActionRef = FirebaseDbConstants.actionsRef.child(IdNomInventoryFb);
                    oneActionRef.removeEventListener(FirebaseDbListeners.actionsEventListener);
                }
            }

        }
        c.close();
    }



}
