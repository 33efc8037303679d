/*
 * Runs a background check for products whose stock has dropped below a minimum-stock field, shows
 * a notification for each one and plays an alert sound. enqueueWork only schedules the job when
 * the user setting for min-stock notifications is on, and passes a date string as input.
 * createWork reads that date and runs doCheckMinStock. doCheckMinStock first loads all min-stock
 * fields and runs one product query per field with that date. It then turns every row it finds
 * into a notification, saves a copy of each notification to the local database, and plays the
 * sound once if any row was found.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.LocalNotifications;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithStockAndMinField;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.NotificationHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class MinStockWorker extends RxWorker {

    /**
     * Application context from the constructor, used for string resources, notifications and the
     * MediaPlayer.
     */
    private Context context;
    /**
     * Resolved once in the constructor and used for the field query, the per-field product queries
     * and the notification inserts.
     */
    private ILocalDataSource localDataSource;

    /**
     * Uses a plain enqueue, not unique work, so each call adds its own independent check. When the
     * setting is off the call does nothing at all.
     */
    public static void enqueueWork(Context context, String NewProductDate) {
        if (((MyApplication) context.getApplicationContext()).userConfigSP.isSettingsShowMinStockNotification()) {
            Data data = new Data.Builder().putString("EXTRA_ADDED_DATE", NewProductDate).build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MinStockWorker.class)
                    .setInputData(data).build();
            WorkManager.getInstance(context).enqueue(workRequest);
        }
    }

    public MinStockWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        // The cast requires the application object to be a MyApplication.
        localDataSource = Injection.provideLocalDataSource((MyApplication) context.getApplicationContext());
    }

    @Override
    public Single <Result> createWork() {
        Log.d(C.T3, "MinStockWorker - createWork");
        // Passed unchanged to every per-field query as the date filter; it is null if the request
        // carried no such key.
        String addedDate = getInputData().getString("EXTRA_ADDED_DATE");

        // Any error from the check becomes Result.failure() with no retry. The error is
        // logged by doOnError before onErrorReturnItem swallows it.
        return doCheckMinStock(addedDate)
                .map(result -> Result.success())
                .doOnError(ExceptionHelper::logException)
                .onErrorReturnItem(Result.failure());
    }

    /**
     * Returns one inner list of matching products per min-stock field. createWork only uses
     * whether the Single succeeds, not its contents.
     */
    private Single<List<List<NomProductsWithStockAndMinField>>> doCheckMinStock(String newProductDate) {
        Single<List<NomFields>> minStockFields = localDataSource.getAllMinStockFields();

        // flatMapSingle runs the per-field queries as independent inner sources. toList emits only
        // after all of them succeed, and an error in any one fails the whole Single.
        return minStockFields.flatMap(nomFields -> Observable.fromIterable(nomFields)
                .flatMapSingle(field -> {
                    Log.d(C.T3, "nomFields.getIdInventory(): "+ field.getIdInventory());
                    Log.d(C.T3, "nomFields.getIdNomField(): "+ field.getIdNomField());
                    Log.d(C.T3, "addedLocallyDate "+ newProductDate);
                    return localDataSource.getProductsWithStockLessThanMinStockByDate(field.getIdInventory(), field.getIdNomField(), newProductDate);

                }).toList())
                .map(productsWithStockLessThanMinStockListOfList -> {
                    // Tracks whether any row was found across all fields, so the sound plays at
                    // most once per run rather than once per product.
                    boolean hasFoundProductsWithStockLessThanMinStock = false;
                    // Pentru fiecare lista de field-uri din lista
                    for (int i=0; i<productsWithStockLessThanMinStockListOfList.size(); i++) {
                        StringBuilder subTextBuilder = new StringBuilder();
                        String subText = subTextBuilder.toString();

                        List<NomProductsWithStockAndMinField> productFields = productsWithStockLessThanMinStockListOfList.get(i);
                        for (int k=0; k<productFields.size(); k++) {
                            // The display name falls back from name to SKU to numeric SKU, taking
                            // the first one that is non-null and non-empty.
                            String productName = productsWithStockLessThanMinStockListOfList.get(i).get(k).getName();
                            if (productName == null || productName.length() == 0) {
                                productName = productsWithStockLessThanMinStockListOfList.get(i).get(k).getSku();
                            }
                            if (productName == null || productName.length() == 0) {
                                productName = productsWithStockLessThanMinStockListOfList.get(i).get(k).getNumericSKU();
                            }
                            StringBuilder contentTitleBuilder = new StringBuilder();
                            // The title reads "<name> <fallen-under text> <min-stock field name>".
                            contentTitleBuilder.append(productName).append(" ").append(context.getString(R.string.minstock_has_fallen_under)).append(" ")
                                    .append(productsWithStockLessThanMinStockListOfList.get(i).get(k).getMinStockFieldName());
                            StringBuilder contentTextBuilder = new StringBuilder();
                            // The text shows the current stock and the minimum stock, both
                            // formatted with digit grouping.
                            contentTextBuilder.append(context.getString(R.string.min_stock_current_stock))
                                    .append(" ").append(NumberFormatter.formatDoubleWithGrouping(productsWithStockLessThanMinStockListOfList.get(i).get(k).getCurrentStockValue()))
                                    .append(" ").append(context.getString(R.string.min_stock_under)).append(" ")
                                    .append(NumberFormatter.formatDoubleWithGrouping(productsWithStockLessThanMinStockListOfList.get(i).get(k).getMinStockValue()));

                            String IdProductStr = String.valueOf(productsWithStockLessThanMinStockListOfList.get(i).get(k).getIdNomProduct());
                            String IdFieldStr = String.valueOf(productsWithStockLessThanMinStockListOfList.get(i).get(k).getMinStockFieldId());
                            Log.d(C.T3, "IdProductStr: "+IdProductStr);
                            Log.d(C.T3, "IdFieldStr: "+IdFieldStr);
                            // Only the last three digits are kept, so 12345 becomes "345".
                            // Products whose ids share their last three digits therefore map to
                            // the same notification id for a given field.
                            if (IdProductStr.length() > 3) { // Retinem doar ultimele 3 cifre din fiecare nr
                                IdProductStr = IdProductStr.substring(IdProductStr.length() - 3);
                            }
                            if (IdFieldStr.length() > 3) { // Retinem doar ultimele 3 cifre din fiecare nr
                                IdFieldStr = IdFieldStr.substring(IdFieldStr.length() - 3);
                            }
                            // Left-pads the field part to exactly three characters, so 7 becomes "
                            // 7" and then "007". The product part is not padded, so product 5 with
                            // field 7 gives 15007.
                            IdFieldStr = String.format("%3s", IdFieldStr).replace(' ', '0');
                            // The leading 1 keeps the zeros of the product part. Product 12345 and
                            // field 7 give "1" + "345" + "007" = 1345007, which fits an int, since at
                            // most 7 digits are ever parsed.
                            int NotificationId = Integer.parseInt((1) + IdProductStr + IdFieldStr);  // In jur de 1 milion de id-uri posibile
                            // A given product and field pair always produces the same id across
                            // runs.
                            NotificationHelper.showNotification(context, NotificationId, contentTitleBuilder.toString(), contentTextBuilder.toString(), subText);

                            // Save notification to local DB
                            LocalNotifications notification = new LocalNotifications(contentTitleBuilder.toString(), contentTextBuilder.toString(), 1);
                            // The insert is subscribed fire-and-forget and is not part of the
                            // returned Single, so the worker can report success before the insert
                            // completes.
                            localDataSource.insertOrUpdateLocalNotification(notification).subscribe();

                            hasFoundProductsWithStockLessThanMinStock = true;
                        }
                    }
                    // The MediaPlayer releases itself once playback completes.
                    if (hasFoundProductsWithStockLessThanMinStock) {
                        // Runs after the loops, so the sound plays only after every notification
                        // has been posted.
                        MediaPlayer player = MediaPlayer.create(context, R.raw.minstock_alert);
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.start();
                    }
                    // Logs the number of fields queried, not the number of products found.
                    Log.d(C.T3, "Total MinStock fields: " + productsWithStockLessThanMinStockListOfList.size());
                    return productsWithStockLessThanMinStockListOfList;
                });
    }
}
