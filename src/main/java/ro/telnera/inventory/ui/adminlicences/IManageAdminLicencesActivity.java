/*
 * Callback the host activity implements to receive validated licence dialog input.
 */
package ro.telnera.inventory.ui.adminlicences;

import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;

public interface IManageAdminLicencesActivity {

    void onAddEditButtonClick(UserLicenceModel licenceModel, int actionType, String id);

}
