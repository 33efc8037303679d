/*
 * Callbacks the hosting activity implements so PlayLicenseLayoutManager can add product rows,
 * restore purchases with a completion callback, and react when the other-licenses header is
 * expanded.
 */
package ro.telnera.inventory.ui._activities.licenses;

import android.view.View;

import ro.telnera.inventory.data.model.pojo.LicenseToDisplay;

interface PlayLicenseManagerInterface {
    void onOtherLicensesExpanded(View headerView);

    /**
     * Restaurează cumpărările utilizatorului.
     * @param callback cod care va fi executat după ce totul este gata (UI resetat etc.)
     */
    void restorePurchases(Runnable callback);

    void addOneGooglePlayProductToTheList(LicenseToDisplay item);
}
