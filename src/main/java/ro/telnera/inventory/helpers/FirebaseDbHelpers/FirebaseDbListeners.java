/*
 * Applies queued change actions from Firebase Realtime Database to the local database and watches
 * which inventories the signed-in user can open. Each listener lives in a static field and is
 * built once by its create method, which must run before the matching attach method, because
 * attach does nothing while the field is still null. For each action child, the code first checks
 * whether this user already has an exec entry. If not, deletes run straight away, while creates
 * and updates first read the record from the inventory tree and then call the matching downloader.
 * After an action is applied, UI refresh events go out on EventBus, and
 * checkAndDeleteOrMarkExecutedAction either marks the user's exec entry or removes the action once
 * every user with access has run it.
 */
package ro.telnera.inventory.helpers.FirebaseDbHelpers;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ORM.Actions;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.event_pojo.ActionPopulateFields;
import ro.telnera.inventory.event_pojo.ActionPopulateInventories;
import ro.telnera.inventory.event_pojo.ActionPopulateLocations;
import ro.telnera.inventory.event_pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.event_pojo.ActionPopulateProductsRvSticky;
import ro.telnera.inventory.event_pojo.ActionPopulateTags;

public class FirebaseDbListeners {
	/**
	 * One instance serves every inventory: attachActionsEventsListener registers this same object
	 * under each inventory's actions path. The inventory is therefore taken from each action's own
	 * data rather than from the listener.
	 */
	public static ChildEventListener actionsEventListener;
	/**
	 * Stays null until createUserSharedInventoryListener runs; while it is null,
	 * attachUserSharedInventoryListener does nothing.
	 */
	public static ChildEventListener userSharedInventoryEventListener;

	public static void createUserSharedInventoryListener() {
		// Building the listener only once keeps the reference stable, so the removeEventListener
		// call in the attach method can find and unregister the instance added earlier.
		if (userSharedInventoryEventListener == null) {
			userSharedInventoryEventListener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
					// Children under the user's inventories node are keyed by inventory id and
					// hold a Boolean. A false value triggers a full pull of that inventory; true
					// values are not pulled here.
					if (dataSnapshot.getValue(Boolean.class).equals(false)) {
						FirebaseDbDownloader.getInstance().pullFullInventoryFromFirebase(dataSnapshot.getKey());
					}
				}

				@Override
				public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
				}

				@Override
				public void onChildRemoved(DataSnapshot dataSnapshot) {
					// Only entries whose value was true are removed locally. The sticky "d" event
					// stays on the bus, so a screen that subscribes later still refreshes its
					// inventory list.
					if (dataSnapshot.getValue(Boolean.class).equals(true)) {
						MyApplication.dbH.removeSharedInventory(dataSnapshot.getKey());
						EventBus.getDefault().postSticky(new ActionPopulateInventories("d"));
					}
				}

				@Override
				public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
				}
			};
		}
	}

	public static void createActionsEventsListener() {
		// Creates a listener once
		if (actionsEventListener == null) {
			actionsEventListener = new ChildEventListener() {
				@Override
				public void onChildAdded(final DataSnapshot oneActionDataSnapshot, String s) {
					Log.d(C.T3, "onChildAdded: " + oneActionDataSnapshot.getValue().toString());
					// Firebase also delivers onChildAdded for every child that already exists when
					// the listener is attached. The exec check in processOneAction makes a repeat
					// delivery go straight to cleanup instead of applying the action again.
					processOneAction(oneActionDataSnapshot);
				}

				@Override
				public void onChildChanged(DataSnapshot dataSnapshot, String s) {
				}

				@Override
				public void onChildRemoved(DataSnapshot dataSnapshot) {
				}

				@Override
				public void onChildMoved(DataSnapshot dataSnapshot, String s) {
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
				}
			};
		}
	}

	/**
	 * @param oneActionDataSnapshot DataSnapshot with one action
	 */
	private static void processOneAction(final DataSnapshot oneActionDataSnapshot) {
		// Get action data properly in pojo object
		final Actions actionValues = oneActionDataSnapshot.getValue(Actions.class);

		// Points to actions/<inventory>/<actionKey>/exec/<userId>; a value at this path means this
		// user already applied the action. checkAndDeleteOrMarkExecutedAction relies on the parent
		// being the exec map and the grandparent being the action itself.
		final DatabaseReference actionExecReference = oneActionDataSnapshot.getRef().child("exec").child(Functions.getFirebaseAuthUserId());

		final String tableName = actionValues.getTable();
		final String actionType = actionValues.getType();
		// Comes from the action's stored fields, not from the path the listener was attached to.
		final String mIdNomInventoryFb =  actionValues.getIdInventoryFb();

		actionExecReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// Check if action has executed already for user
				if (!dataSnapshot.exists()) {
					// An action with a null type is skipped entirely: it is neither applied nor
					// marked, so it stays in the queue.
					if (actionType != null) {
						// A delete needs only the record id, so no second read is made. The event
						// and the exec marking run for any table, even one with no branch below,
						// whereas creates and updates require a positive result first.
						if (actionType.equals("d")) {
							// Delete action
							if (tableName.equals("nom_locations")) {
								FirebaseDbDownloader.deleteNomLocationsDown(actionValues.getId());
							} else if (tableName.equals("nom_operationfields")) {
								FirebaseDbDownloader.deleteNomOperationFieldsDown(actionValues.getId());
							} else if (tableName.equals("l_operation_field")) {
								FirebaseDbDownloader.deleteLOperationFieldsDown(actionValues.getId());
							} else if (tableName.equals("l_operation_tag")) {
								FirebaseDbDownloader.deleteLOperationTagDown(actionValues.getId());
							} else if (tableName.equals("nom_fields")) {
								FirebaseDbDownloader.deleteNomFieldsDown(actionValues.getId());
							} else if (tableName.equals("nom_tags")) {
								FirebaseDbDownloader.deleteNomTagsDown(actionValues.getId());
							} else if (tableName.equals("l_product_field")) {
								FirebaseDbDownloader.deleteLProductFieldsDown(actionValues.getId());
							} else if (tableName.equals("nom_products")) {
								FirebaseDbDownloader.deleteNomProductDown(actionValues.getId());
							}
							// Check if this is the last user which didn't
							// processed this action, if so, delete the full action
							sendEvent(tableName, actionType);
							checkAndDeleteOrMarkExecutedAction(mIdNomInventoryFb, actionExecReference);
						} else {
							// Create and update actions
							// Get the entire value of the action's record
							DatabaseReference path = FirebaseDbConstants.inventoriesRef.child(actionValues.getIdInventoryFb())
									.child(actionValues.getTable()).child(actionValues.getId());
							// The record is read from inventories/<inventory>/<table>/<id>, which
							// is the same subtree that attachActionsEventsListener keeps synced.
							Log.d(C.T3, "0.0.1 " + actionValues.getIdInventoryFb());
							Log.d(C.T3, "0.0.2 " + actionValues.getTable());
							Log.d(C.T3, "0.0.3 " + actionValues.getId());
							path.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									// If datasnapshot is OK and it's able to insert/update in sql
									long idExecutedAction = 0;
									// Only the listed table and type pairs do anything. Any other
									// pair, such as "u" on nom_locations or any type on an unknown
									// table, leaves idExecutedAction at 0.
									if (tableName.equals("d_operationshistory")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertDOperationDown(dataSnapshot);
										} else if (actionType.equals("u")) {
											idExecutedAction = FirebaseDbDownloader.updateDOperationDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_locations")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomLocationsDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_operationfields")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomOperationFieldsDown(dataSnapshot);
										}
									} else if (tableName.equals("l_operation_field")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertLOperationFieldDown(dataSnapshot);
										} else if (actionType.equals("u")) {
											idExecutedAction = FirebaseDbDownloader.updateLOperationFieldDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_tags")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomTagsDown(dataSnapshot);
										}
									} else if (tableName.equals("l_operation_tag")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertLOperationTagDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_mu")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomMuDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_categories")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomCategoriesDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_fields")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertNomFieldsDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_products")) {
										if (actionType.equals("c")) {
											// nom_products is the only table whose insert and
											// update also receive the inventory id.
											idExecutedAction = FirebaseDbDownloader.insertNomProductsDown(mIdNomInventoryFb, dataSnapshot);
											Log.d(C.T3, "3.idExecutedAction: " + idExecutedAction + " - " + dataSnapshot.toString());
										} else if (actionType.equals("u")) {
											idExecutedAction = FirebaseDbDownloader.updateNomProductsDown(mIdNomInventoryFb, dataSnapshot);
										}
									} else if (tableName.equals("l_product_field")) {
										if (actionType.equals("c")) {
											idExecutedAction = FirebaseDbDownloader.insertLProductFieldDown(dataSnapshot);
										} else if (actionType.equals("u")) {
											idExecutedAction = FirebaseDbDownloader.updateLProductFieldDown(dataSnapshot);
										}
									} else if (tableName.equals("nom_inventories")) {
										if (actionType.equals("u")) {
											idExecutedAction = FirebaseDbDownloader.updateNomInventoriesDown(dataSnapshot);
										}
									}
									// A result of 0 or less sends no event and writes no exec
									// entry. The action then stays pending for this user until it
									// is delivered again, for example when the listener is
									// reattached.
									if (idExecutedAction > 0) {
										// Send the event for updating the ui for certain table
										sendEvent(tableName, actionType);
										// Check if this is the last user which didn't
										// processed this action, if so, delete the full action
										checkAndDeleteOrMarkExecutedAction(mIdNomInventoryFb, actionExecReference);
									}
								}

								@Override
								public void onCancelled(DatabaseError databaseError) {
								}
							});
						}
					}
				} else {
					// Action executed already - check and delete if needed the action
					if (dataSnapshot.exists()) {
						// The user has already run this action, but it may still need deleting if
						// the other users with access have since run it too.
						checkAndDeleteOrMarkExecutedAction(mIdNomInventoryFb, actionExecReference);
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError firebaseError) {
			}
		});
	}

	/**
	 * Needs a non-empty inventory id and createActionsEventsListener to have run first; otherwise
	 * nothing happens. keepSynced keeps the inventory, its actions and its access list cached, and
	 * these are the nodes the single-value reads in this class query.
	 */
	public static void attachActionsEventsListener(String mIdNomInventoryFb) {
		Log.d(C.T3, "3. Attaching attachActionsEventsListener for: " + mIdNomInventoryFb + ", listener: " + actionsEventListener);
		if ((mIdNomInventoryFb != null && mIdNomInventoryFb.length() > 0) && actionsEventListener != null) {
			FirebaseDbConstants.inventoriesRef.child(mIdNomInventoryFb).keepSynced(true);
			FirebaseDbConstants.actionsRef.child(mIdNomInventoryFb).keepSynced(true);
			FirebaseDbConstants.accessRef.child(mIdNomInventoryFb).keepSynced(true);
			DatabaseReference oneActionRef = FirebaseDbConstants.actionsRef.child(mIdNomInventoryFb);
			// Removing the listener before adding it keeps one registration per path, so a second
			// attach call does not deliver each action twice.
			oneActionRef.removeEventListener(actionsEventListener);
			oneActionRef.addChildEventListener(actionsEventListener);
		}
	}

	public static void attachUserSharedInventoryListener() {
		Log.d(C.T3, "Attaching USER event listener: " + Functions.getFirebaseAuthUserId());
		if (userSharedInventoryEventListener != null) {
			String userId = Functions.getFirebaseAuthUserId();
			// An empty id means no user is signed in, so no path is built and nothing is attached.
			if (userId.length() > 0) {
				DatabaseReference userRef = FirebaseDbConstants.usersRef.child(Functions.getFirebaseAuthUserId()).child("inventories");
				// Removing the listener first prevents duplicate registrations, for the same
				// reason as in attachActionsEventsListener.
				userRef.removeEventListener(userSharedInventoryEventListener);
				userRef.addChildEventListener(userSharedInventoryEventListener);
			}
		}
	}

	/**
	 * Posts the UI events after an action has been executed locally
	 */
	private static void sendEvent(String tableName, String actionType) {
		// Tables with no case here, such as nom_mu and nom_categories, post nothing. Sticky posts
		// stay on the bus, so a subscriber that registers later still receives the latest one.
		switch (tableName) {
			case "nom_fields":
			case "nom_operationfields":
				EventBus.getDefault().post(new ActionPopulateFields(actionType));
				break;
			case "nom_tags":
				EventBus.getDefault().post(new ActionPopulateTags(actionType));
				break;
			case "nom_locations":
				EventBus.getDefault().post(new ActionPopulateLocations(actionType));
				break;
			case "nom_products":
				// Inventories are refreshed here as well, but this event is built without the
				// action type, unlike the nom_inventories case.
				EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
				EventBus.getDefault().postSticky(new ActionPopulateInventories());
				break;
			case "nom_inventories":
				EventBus.getDefault().postSticky(new ActionPopulateInventories(actionType));
				break;
			case "d_operationshistory":
				EventBus.getDefault().post(new ActionPopulateOperationsLv());
				break;
			case "l_operation_field":
			case "l_operation_tag":
				// Operation links refresh the same operations list as d_operationshistory.
				EventBus.getDefault().post(new ActionPopulateOperationsLv());
				break;
			case "l_product_field":
				EventBus.getDefault().postSticky(new ActionPopulateProductsRvSticky());
				break;
		}
	}

	/**
	 * Takes the reference of one action exec and checks if is possible to delete the action.
	 * This function will mark as executed by certain user the action, and then it will check if no
	 * other is left to execute this action, so that it deletes it.
	 */
	public static void checkAndDeleteOrMarkExecutedAction(final String mIdNomInventoryFb, final DatabaseReference actionsExecRef) {
		final String userId = Functions.getFirebaseAuthUserId();
		if (mIdNomInventoryFb != null && userId.length() > 0) {
			final DatabaseReference actionsExecParent = actionsExecRef.getParent();
			actionsExecParent.addListenerForSingleValueEvent(new ValueEventListener() {
				long execCount;
				@Override
				public void onDataChange(DataSnapshot execDataSnapshot) {
					// When no exec node exists yet, the method ends here without writing anything.
					if (execDataSnapshot.exists()) {
						// The exec node is read as a map from user id to Boolean. Only its keys
						// matter below, so a false value still counts as executed.
						final HashMap<String, Boolean> execHm = (HashMap<String, Boolean>) execDataSnapshot.getValue();
						execCount = execDataSnapshot.getChildrenCount();
						DatabaseReference accessInvRef = FirebaseDbConstants.accessRef.child(mIdNomInventoryFb);
						accessInvRef.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot accessDataSnapshot) {
								if (accessDataSnapshot.exists()) {
									// If this code is reached, that means action must be checked and
									// deleted if all users who have access, have also executed
									final HashMap<String, Boolean> accessHm = (HashMap<String, Boolean>) accessDataSnapshot.getValue();
									// Get keys as arraylist for easier search
									ArrayList<String> execArr = new ArrayList<>(execHm.keySet());
									ArrayList<String> accessArr = new ArrayList<>(accessHm.keySet());
									// Add the info, but in case that user executed the action already, avoid having duplicates
									if (!execArr.contains(userId)) {
										// The current user is added only in memory, so the check
										// below counts this execution before it is written.
										execArr.add(userId);
									}

									boolean allUsersExecutedThisAction = true;
									// Example: access {A,B}, exec {A}, user B gives execArr {A,B},
									// every access key is found, and the action is deleted. With
									// access {A,B,C}, C is missing, so B is only marked.
									for (int i = 0; i < accessArr.size(); i++) {
										if (!execArr.contains(accessArr.get(i))) {
											allUsersExecutedThisAction = false;
											break;
										}
									}

									// Removing the grandparent of the exec reference deletes the
									// whole action node, exec entries included.
									if (allUsersExecutedThisAction) {
										// Delete the action in case that all users who have access,
										// have also executed the action
										actionsExecParent.getParent().removeValue();
									} else {
										// If user didn't executed yet the action, mark it as executed
										if (!execHm.containsKey(userId)) {
											// Writes true at exec/<userId>, and only when that key
											// is absent from the snapshot read above.
											actionsExecRef.setValue(true, new DatabaseReference.CompletionListener() {
												@Override
												public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
													// Check again when more than two access entries exist
													if (accessArr.size() > 2) {
														// The rerun reads both nodes again after this write.
														// If another user finished in the meantime, the
														// action can then be deleted. With two or fewer
														// access entries, no rerun happens, and the write
														// error is not examined.
														checkAndDeleteOrMarkExecutedAction(mIdNomInventoryFb, actionsExecRef);
													}
												}
											});
										}
									}
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {
								// A failed access read is only logged; the action is neither
								// marked nor deleted.
								Log.d(C.T3, databaseError.toString());
							}
						});
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					// A failed exec read is only logged and leaves the action unchanged.
					Log.d(C.T3, databaseError.toString());
				}
			});
		}
	}
}
