/*
 * Holds state shared by the export screens and passes data queries to GeneralRepository unchanged.
 * Instances come from ViewModelFactory, which supplies the application and the repository.
 */
package ro.telnera.inventory.ui.exports;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;

public class ExportViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
     MyApplication mApplication;

     /**
      * Package-private observables that start at 0, so classes in the same package can read,
      * update and observe the selected report type and sheet.
      */
     ObservableInt manageFieldsSelectedReportType = new ObservableInt(0);
     ObservableInt manageFieldsSelectedReportSheet = new ObservableInt(0);
     /**
      * Null until a page is picked.
      */
     ExportFieldsPage currentSelectedPage = null;



    public ExportViewModel(MyApplication application, GeneralRepository dataSource)  {
        mInventoriesRepository = dataSource;
        mApplication=application;
    }

    /**
     * One-shot query: the Single delivers a single result or an error to each subscriber; nothing
     * runs here until it is subscribed.
     */
    public Single<FirstLastDateModel> getFirstAndLastEntryDate(int idInventory){
        return mInventoriesRepository.getFirstAndLastEntryDate(idInventory);
    }

    public Flowable<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory){
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory);
    }

}
