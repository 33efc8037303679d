/*
 * Declares the remote data contract for inventories and their nomenclatures, link records,
 * operations history, users, actions, backups, licences and configs. Single-entity writes resolve
 * to a String, and batch writes resolve to a list of Strings. Reads resolve to lists or single
 * values, and removals and state changes are Completable, so callers chain them and choose their
 * own threads. Only getNewInventoryIdRemote and keepAccessSynced are plain calls with no Rx
 * wrapper.
 */
package ro.telnera.inventory.data.remote;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.others.Actions;
import ro.telnera.inventory.data.model.others.BackupPojo;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Rating;
import ro.telnera.inventory.data.model.others.Report;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.ui.adminlicences._model.LicencesNumberModel;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;

public interface IRemoteDataSource {

    // Insert and update
    Single<String> insertOrUpdateUser(Users user, DestinationSource source);

    Single<String> insertOrUpdateInventory(NomInventories inventory, DestinationSource source);

    Single<String> insertOrUpdateCategory(NomCategories nomCategories, DestinationSource source);

    Single<String> insertOrUpdateTag(NomTags nomTags, DestinationSource source);

    Single<String> insertOrUpdateMu(NomMu nomMu, DestinationSource source);

    Single<String> insertOrUpdateLocation(NomLocations nomLocations, DestinationSource source);

    Single<String> insertOrUpdateProduct(NomProducts nomProducts, DestinationSource source);

    Single<String> insertOrUpdateLOperationField(LOperationField LOperationField, DestinationSource source);

    Single<String> insertOrUpdateLOperationTag(LOperationTag LOperationTag, DestinationSource source);

    Single<String> insertOrUpdateLProductField(LProductField LProductField, DestinationSource source);

    Single<String> insertOrUpdateLProductTag(LProductTag LProductTag, DestinationSource source);

    Single<String> insertOrUpdateProductField(NomFields nomFields, DestinationSource source);

    Single<String> insertOrUpdateEntryField(NomOperationFields nomOperationFields, DestinationSource source);

    Single<String> insertOrUpdateEntry(DOperationsHistory dOperationsHistory, DestinationSource source);

    /**
     * Ratings and reports are written without a DestinationSource, unlike the nomenclature and
     * history writes above.
     */
    Single<String> insertOrUpdateRating(Rating rating);

    Single<String> insertOrUpdateReport(Report report);

    /**
     * Batch variants take a whole list in one call and resolve to a single list of Strings, not
     * one Single per item.
     */
    Single<List<String>> insertOrUpdateProductsInBatch(List<NomProducts> items, DestinationSource source);

    Single<List<String>> insertOrUpdateEntriesInBatch(List<DOperationsHistory> items, DestinationSource source);

    Single<List<String>> insertOrUpdateLocationsInBatch(List<NomLocations> items, DestinationSource source);

    Single<List<String>> insertOrUpdateLOperationFieldInBatch(List<LOperationField> items, DestinationSource source);

    Single<List<String>> insertOrUpdateLProductFieldInBatch(List<LProductField> items, DestinationSource source);


    // Get
    Single<List<NomInventories>> getNomInventories(String idInventoryFb);

    Single<List<NomCategories>> getNomCategories(String inventoryId);


    Single<List<NomTags>> getNomTags(String inventoryId);

    Single<List<NomMu>> getNomMus(String inventoryId);

    Single<List<NomLocations>> getNomLocations(String inventoryId);

    Single<List<NomProducts>> getNomProducts(String inventoryId);

    Single<List<NomFields>> getNomFields(String inventoryId);

    Single<List<LProductField>> getLProductField(String inventoryId);

    Single<List<NomOperationFields>> getNomOperationFields(String inventoryId);

    Single<List<LOperationField>> getLOperationField(String inventoryId);

    Single<List<LOperationTag>> getLOperationTag(String inventoryId);

    Single<List<DOperationsHistory>> getDOperationsHistory(String inventoryId);

    /**
     * Looks up actions by inventory and user; whether an action counts as not executed is decided
     * by the implementation.
     */
    Single<List<Actions>> getAllNotExecutedActions(String idInventoryFb, String idUserFb);

    /**
     * Resolves to a list even though it is keyed by two ids, so a caller picks from the list
     * instead of receiving one action directly.
     */
    Single<List<Actions>> getActionByIdInventoryFbAndIdActionFb(String idInventoryFb, String idActionFb);

    Single<List<String>> fetchUsersExistingInventories(String userID);

    Single<Boolean> doesUserHasAccessToThisInventory(String userId, String idInventoryFb);

    /**
     * Keyed by the user id rather than an inventory id, unlike the nomenclature reads above.
     */
    Single<List<BackupPojo>> getBackupsByUser(String firebaseUserId);

    Single<HashMap<String, Boolean>> getUserRemoteInventories(String fbUserId);

    // Delete
    Completable deleteInventory(String inventoryIDFb);

    Completable deleteCategory(NomCategories nomCategories, DestinationSource source);

    Completable deleteTag(NomTags nomTags, DestinationSource source);

    Completable deleteMu(NomMu nomMu, DestinationSource source);

    Completable deleteLocation(NomLocations nomLocations, DestinationSource source);

    Completable deleteProduct(NomProducts nomProducts, DestinationSource source);

    Completable deleteProductField(NomFields nomFields, DestinationSource source);

    Completable deleteEntryField(NomOperationFields nomOperationFields, DestinationSource source);

    Completable deleteEntry(DOperationsHistory dOperationsHistory, DestinationSource source);

    Completable deleteLOperationTag(LOperationTag LOperationTag, DestinationSource source);

    Completable deleteLOperationField(LOperationField LOperationField, DestinationSource source);

    Completable deleteLProductField(LProductField LProductField, DestinationSource source);

    Completable deleteRegistrationTokenFromUser(String fbUserIdOrEmail, String fcmToken);

    /**
     * Resolves to a list of Strings for the inventory, not to Users objects; getUserByUID turns a
     * single id into Users records.
     */
    Single<List<String>> getUsersWithAccess(String idInventoryFb);

    /**
     * Both user lookups resolve to a list, so a caller must handle an empty list as well as
     * several matches.
     */
    Single<List<Users>> getUserByEmail(String email);

    Single<List<Users>> getUserByUID(String uID);

    // Backup
    Completable insertBackup(String userId, BackupPojo item);

    /**
     * Returns a plain String, not an Rx type, so whatever work an implementation does runs on the
     * calling thread.
     */
    String getNewInventoryIdRemote();

    Completable updateAccess(String idInventoryFb, String idUserFb, boolean accessValue);

    /**
     * Returns void, so callers get no completion or error signal from this call.
     */
    void keepAccessSynced(String idInventoryFb);

    Completable deleteActionsByInventory(String idInventoryFb);

    Completable updateNotExecForIdAction(String idInventoryFb, String idActionFb, String idUserFb);

    Completable markActionsAsExecuted(String idInventoryFb, String idUserFb);

    Completable removeUserFromSharedInventory(String sharedInventoryIdFb, String currentUserID);

    Completable removeUserFromAllSharedInventories(String userId);

    Completable updateRegTokenForUser(String userId, String token);


    Single<String> assignLicenceToAUser(String userUid, UserLicenceModel userLicenceModel);

    Completable removeLicensesForAnUser(Users user);

    Single<LicencesNumberModel> getTotalLicencesForAdmin(String adminUid);

    Single<List<Users>> getUsersLicencesForAdmin(String adminId);

    /**
     * The shared flag is passed as a plain boolean together with the user and inventory ids.
     */
    Completable updateUserInventoryStatus(String userId, String idInventoryFB, boolean shared);

    /**
     * Configs travel as a String-to-Object map in both directions, and updateUserConfigs below
     * takes the same map shape back.
     */
    Single<Map<String, Object>> fetchFirebaseConfigs(String userId);

    Completable updateUserConfigs(String userId, Map<String, Object> configs);

}
