package ro.telnera.inventory.ui.adminlicences;

import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.ui.adminlicences._model.LicencesNumberModel;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;

/**
 * View model for managing the licences of an admin.
 */
public class AdminLicencesViewModel extends ViewModel {

    public AdminLicencesViewModel(MyApplication application, GeneralRepository repository) {
        mInventoriesRepository = repository;
        remoteDataSource = mInventoriesRepository.getRemoteDataSource();
    }

    private final GeneralRepository mInventoriesRepository;
    private final IRemoteDataSource remoteDataSource;

    List<Users> usersList; // list with users from backend
    /**
     * Both counters start at zero so they can be read before any fetch has finished.
     */
    LicencesNumberModel totalLicences = new LicencesNumberModel(0, 0); // total number of licences
    LicencesNumberModel usedLicences = new LicencesNumberModel(0, 0); // used number of licences

    /**
     * Get total licences for admin
     */
    Single<LicencesNumberModel> getTotalLicencesForAdmin(String uid) {
        // The map stores the fetched totals as a side effect and passes the same model on, so the
        // field only changes when a subscriber runs the Single.
        return remoteDataSource.getTotalLicencesForAdmin(uid)
                .map(licencesNumberModel -> totalLicences = licencesNumberModel);
    }

    /**
     * Get all current users from a team for an admin
     */
    Single<List<Users>> getUsersLicencesForAdmin(String uid) {
        // Each successful fetch replaces the saved list and recounts used licences from scratch.
        return remoteDataSource.getUsersLicencesForAdmin(uid)
                .map(users -> {
                    usersList = users;         // Save users

                    // Get number of used premiums and syncs
                    usedLicences = new LicencesNumberModel(0, 0);
                    for (int i = 0; i < usersList.size(); i++) {
                        Users u = usersList.get(i);
                        // equals(true) is false for a stored false or a non-Boolean value, so only
                        // a real true is counted.
                        if (u.getConfigs().containsKey("premium") && u.getConfigs().get("premium").equals(true)) {
                            usedLicences.setPremiumNum(usedLicences.getPremiumNum() + 1);
                        }
                        if (u.getConfigs().containsKey("sync") && u.getConfigs().get("sync").equals(true)) {
                            usedLicences.setSyncNum(usedLicences.getSyncNum() + 1);
                        }
                    }

                    return users;
                });
    }

    /**
     * Remove the licences of a user
     */
    Completable removeLicensesForAnUser(Users userLicences) {
        return remoteDataSource.removeLicensesForAnUser(userLicences);
    }

    /**
     * Add a licence for a user
     */
    Single<String> assignLicenceToAUser(String adminUid, UserLicenceModel userLicenceModel) {
        return remoteDataSource.assignLicenceToAUser(adminUid, userLicenceModel);
    }

}
