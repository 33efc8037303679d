/*
 * Backs the system-fields screen by forwarding inventory field queries and writes to
 * GeneralRepository and by building the lists of virtual system fields with localized names.
 * getVirtualProductSystemFields and getVirtualEntrySystemFields store their lists in fields, which
 * the fragment then fills in place with database rows. The two ById lookups search those lists, so
 * they throw NullPointerException if called before the matching getVirtual method.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class SystemFieldsViewModel extends ViewModel {

	private final GeneralRepository mInventoriesRepository;

	private MyApplication app;

	/**
	 * FromDb lists are assigned by the fragment from the zipped queries; Virtual lists are created
	 * by the getVirtual methods and, after the fragment's merge, may hold database objects in
	 * place of the originals.
	 */
	List<NomFields> systemProductFieldsFromDb,systemProductFieldsVirtual;
	List<NomOperationFields> systemEntryFieldsFromDb, systemEntryFieldsVirtual;

	BiMap<Integer, String> nomProductFieldsBiMap, nomEntryFieldsBiMap;

	public SystemFieldsViewModel(MyApplication application, GeneralRepository inventoriesRepository) {
		mInventoriesRepository = inventoriesRepository;
		app = application;
	}

	/**
	 * Returns the local data source's Single unsubscribed, so the caller picks the thread; the
	 * fragment uses io.
	 */
	public Single<List<NomFields>> getAllSystemProductFieldsByIdInventory(int IdInventory){
		return mInventoriesRepository.getLocalInventoriesDataSource().getAllSystemProductFieldsByIdInventorySingle(IdInventory);
	}

	public Single<List<NomOperationFields>> getAllSystemEntryFieldsByIdInventory(int IdInventory){
		return mInventoriesRepository.getLocalInventoriesDataSource().getAllSystemEntryFieldsByIdInventorySingle(IdInventory);
	}

	/**
	 * Linear scan comparing getId() with the argument; returns the first match, or null when none
	 * matches.
	 */
	public NomFields getSystemProductFieldById(int IdProductField){
		for(int i = 0;i < systemProductFieldsVirtual.size();i++){
			if(systemProductFieldsVirtual.get(i).getId() == IdProductField){
				return systemProductFieldsVirtual.get(i);
			}
		}
		return null;
	}

	public NomOperationFields getSystemEntryFieldById(int IdEntryField){
		for(int i = 0;i < systemEntryFieldsVirtual.size();i++){
			if(systemEntryFieldsVirtual.get(i).getId() == IdEntryField){
				return systemEntryFieldsVirtual.get(i);
			}
		}
		return null;
	}

	/**
	 * Every write method here passes a new DestinationSource made from the same constant arguments
	 * plus the caller's IdInventoryFb, and returns the repository's result unsubscribed.
	 */
	public Single<Ids> insertOrUpdateProductField(NomFields nomFields, String IdInventoryFb) {
		return mInventoriesRepository.insertOrUpdateProductField(nomFields, new DestinationSource(3, IdInventoryFb,true));
	}

	public Single<Ids> insertOrUpdateEntryField(NomOperationFields nomOperationFields, String IdInventoryFb) {
		return mInventoriesRepository.insertOrUpdateEntryField(nomOperationFields, new DestinationSource(3, IdInventoryFb,true));
	}

	public Completable deleteProductField(NomFields nomFields, String IdInventoryFb) {
		return mInventoriesRepository.deleteProductField(nomFields, new DestinationSource(3, IdInventoryFb,true));
	}

	public Completable deleteEntryField(NomOperationFields nomOperationFields, String IdInventoryFb) {
		return mInventoriesRepository.deleteEntryField(nomOperationFields, new DestinationSource(3, IdInventoryFb,true));
	}

	public List<NomFields> getVirtualProductSystemFields(){
		// Names are read from resources on every call, so they follow the app's current locale.
		String sku = app.getString(R.string.sku);
		String barcode = app.getString(R.string.barcode);
		String productName = app.getString(R.string.product_name);
		String category = app.getString(R.string.category);
		String uom = app.getString(R.string.uom);
		String batchUom = app.getString(R.string.batch_uom);
		String batch = app.getString(R.string.batch);
		app.getString(R.string.book_quantity);

		// A new list replaces the field on each call, so an adapter built from an earlier list
		// keeps that earlier list.
		systemProductFieldsVirtual = new ArrayList<>();

		// Each entry uses one number for both idNomField and idType, 5001 to 5007 in sequence;
		// idType is what the fragment matches database rows on, and list order follows this
		// sequence.
		NomFields nomField = new NomFields();
		nomField.setName(sku);
		nomField.setIdNomField(5001);
		nomField.setIdType(5001);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(barcode);
		nomField.setIdNomField(5002);
		nomField.setIdType(5002);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(productName);
		nomField.setIdNomField(5003);
		nomField.setIdType(5003);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(category);
		nomField.setIdNomField(5004);
		nomField.setIdType(5004);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(uom);
		nomField.setIdNomField(5005);
		nomField.setIdType(5005);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(batchUom);
		nomField.setIdNomField(5006);
		nomField.setIdType(5006);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		nomField = new NomFields();
		nomField.setName(batch);
		nomField.setIdNomField(5007);
		nomField.setIdType(5007);
		nomField.setIsSystemField(1);
		systemProductFieldsVirtual.add(nomField);

		return systemProductFieldsVirtual;
	}

	public List<NomOperationFields> getVirtualEntrySystemFields(){
		String location = app.getString(R.string.location);

		// The only virtual entry field is location, idType 5101, which lies outside the product
		// range 5001 to 5007.
		systemEntryFieldsVirtual = new ArrayList<>();

		NomOperationFields nomEntryField = new NomOperationFields();
		nomEntryField.setName(location);
		nomEntryField.setIdNomOperationField(5101);
		nomEntryField.setIdType(5101);
		nomEntryField.setIsSystemField(1);
		systemEntryFieldsVirtual.add(nomEntryField);

		return systemEntryFieldsVirtual;
	}
}
