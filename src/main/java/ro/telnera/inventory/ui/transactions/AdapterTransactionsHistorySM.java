/*
 * Turns the view model's transaction history for the selected product into list rows. The
 * constructor runs processTransactions once; it builds display strings for each transaction
 * (locations, dates, tags, custom fields with useful-life status, image paths) and merges matching
 * pairs of move operations into one row that shows "from -> to"; an unmatched move keeps its own
 * row. getView then recycles rows through ViewHolder, binds those prepared strings and loads
 * thumbnails with Glide, using getImageSourceForGlide to resolve each path. The grouped list is
 * built only in the constructor, so later changes to transactionsList are not reflected until a
 * new adapter is created.
 */
package ro.telnera.inventory.ui.transactions;

import android.content.Context;
import android.graphics.Outline;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.others.GrouppedDOperationHistory;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.ui.transactions._interfaces.ITransactionList;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterTransactionsHistorySM extends BaseAdapter {
    LayoutInflater inflter;
    Context context;
    List<GrouppedDOperationHistory> grouppedTransactionsList;
    TransactionsViewModel mViewModel;
    /**
     * View passed to the view model's zoomImageFromThumb when a thumbnail is tapped.
     */
    ImageView zoomedIv;
    private ITransactionList iTransactionList;
    /**
     * 4dp converted to pixels once at construction and used as the margin on every side of each
     * thumbnail.
     */
    int imagesPadding;


    public AdapterTransactionsHistorySM(Context applicationContext, TransactionsViewModel mViewModel, ImageView zoomedIv, ITransactionList iTransactionList) {
        this.inflter = (LayoutInflater.from(applicationContext));

        // context must be assigned before processTransactions runs, because that method calls
        // context.getString and reads the application's date format.
        this.context = applicationContext;
        // processTransactions reads transactionsList, selectedProduct and the field maps from the
        // view model, so those must already be populated when the adapter is created.
        this.grouppedTransactionsList = processTransactions(mViewModel);
        this.mViewModel = mViewModel;
        this.zoomedIv = zoomedIv;
        this.iTransactionList = iTransactionList;
        this.imagesPadding = (int) Functions.convertDpToPixel(4f, applicationContext);
    }

    @Override
    public int getCount() {
        return grouppedTransactionsList.size();
    }

    @Override
    public DOperationsHistory getItem(int i) {
        // For a merged move row this is whichever half processTransactions kept as the raw
        // transaction, not necessarily the later list entry.
        return grouppedTransactionsList.get(i).getRawTransaction();
    }

    @Override
    public long getItemId(int i) {
        return grouppedTransactionsList.get(i).getRawTransaction().getIdDOperationHistory();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is supplied; the ViewHolder kept in the
        // view's tag avoids repeating the findViewById lookups.
        if (view == null) {
            view = inflter.inflate(R.layout.layout_onetransaction_sm, viewGroup, false);
            holder = new ViewHolder();
            holder.locationTv = view.findViewById(R.id.onetransaction_location);
            holder.quantityTv = view.findViewById(R.id.onetransaction_quantity);
            holder.fieldsTv = view.findViewById(R.id.onetransaction_customfields);
            holder.typeIv = view.findViewById(R.id.onetransaction_type_iv);
            holder.tagsTv = view.findViewById(R.id.oneTransaction_tags);
            holder.dateTv = view.findViewById(R.id.oneTransaction_date);
            holder.productName = view.findViewById(R.id.onetransaction_product_name);
            holder.imagesLl = view.findViewById(R.id.onetransaction_images_ll);
            holder.menuIv = view.findViewById(R.id.menuIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GrouppedDOperationHistory grouppedObject = grouppedTransactionsList.get(i);
        DOperationsHistory object = grouppedObject.getRawTransaction();

        // Only merged move rows have a destination, so single rows show just the source; a merged
        // move reads like "A -> B".
        String toLocationStr = "";
        if (grouppedObject.getToLocation() != null && grouppedObject.getToLocation().length() > 0) {
            toLocationStr = " -> " + grouppedObject.getToLocation();
        }
        holder.locationTv.setText(String.format("%s%s", grouppedObject.getFromLocation(), toLocationStr));
        // Only the magnitude is shown, so a total of -5 displays as 5; the direction comes from
        // the type icon.
        holder.quantityTv.setText(NumberFormatter.formatDoubleWithGrouping(Math.abs(object.getTotal())));

        // The fields string can carry font-colour tags added for the useful-life status, so it is
        // parsed as HTML rather than set as plain text.
        if (grouppedObject.getFieldsStr() != null && grouppedObject.getFieldsStr().length() != 0) {
            holder.fieldsTv.setVisibility(View.VISIBLE);
            holder.fieldsTv.setText(Html.fromHtml(grouppedObject.getFieldsStr()));
        } else {
            holder.fieldsTv.setVisibility(View.GONE);
        }

        if (object.getOperationType() == 1) {
            holder.typeIv.setImageResource(R.drawable.icon_in_list);
        } else if (object.getOperationType() == 2) {
            holder.typeIv.setImageResource(R.drawable.icon_out_list);
        } else if (object.getOperationType() == 3) {
            holder.typeIv.setImageResource(R.drawable.icon_move_list);
        }

        // Status 0 is the value processTransactions labels as deleted; the else branch restores
        // background and opacity because a recycled row may have been greyed before.
        if (object.getStatus() == 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            view.setAlpha(0.3f);
        } else {
            view.setBackgroundColor(0);
            view.setAlpha(1.0f);
        }

        holder.dateTv.setText(grouppedObject.getDateStr());
        holder.tagsTv.setText(grouppedObject.getTagsStr());
        holder.productName.setText(grouppedObject.getProductNameStr());
        // The product name is bound but this row always hides it.
        holder.productName.setVisibility(View.GONE);

        // Thumbnails of the transaction images
        if (holder.imagesLl != null) {
            // Clears thumbnails left by a recycled row before this row's images are added.
            holder.imagesLl.removeAllViews();
            if (grouppedObject.getTransactionImagesList() != null) {
                List<String> transactionImagesList = grouppedObject.getTransactionImagesList();
                for (int j = 0; j < transactionImagesList.size(); j++) {
                    // Null or blank paths are skipped here even though processTransactions already
                    // drops them from image fields.
                    String pathsSetElement = transactionImagesList.get(j) == null ? "" : transactionImagesList.get(j).trim();
                    if (!pathsSetElement.isEmpty()) {
                        ImageView imageView = new ImageView(context);
                        // Each thumbnail is a 50dp square with the precomputed margin around it.
                        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams((int)Functions.convertDpToPixel(50, context), (int)Functions.convertDpToPixel(50, context));
                        imageLayoutParams.setMargins(imagesPadding, imagesPadding, imagesPadding, imagesPadding);
                        imageView.setLayoutParams(imageLayoutParams);
                        imageView.setTag(pathsSetElement);
                        // The outline gives 8dp rounded corners; setClipToOutline below is what
                        // makes the image content follow that shape.
                        imageView.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (int)Functions.convertDpToPixel(8, context));
                            }
                        });
                        imageView.setClipToOutline(true);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The loading drawable is used both while the image loads and when loading
                        // fails.
                        Glide.with(context)
                                .load(getImageSourceForGlide(pathsSetElement))
                                .placeholder(R.drawable.loading_image)
                                .error(R.drawable.loading_image)
                                .centerCrop()
                                .into(imageView);

                        // The path is copied into a final local so the click lambda can capture
                        // it; a tap zooms from this thumbnail into zoomedIv.
                        String currentImagePath = pathsSetElement;
                        imageView.setOnClickListener(vv -> {
                            mViewModel.zoomImageFromThumb(context, zoomedIv, vv, currentImagePath);
                        });
                        holder.imagesLl.addView(imageView);
                    }
                }
            }
        }

        // The listener is replaced on every bind and hands the tapped menu view, not the row
        // position, to the callback.
        holder.menuIv.setOnClickListener(vv -> {
            iTransactionList.onMenuClicked(vv);
        });

        return view;
    }

    /**
     * Walks transactionsList in order and creates one GrouppedDOperationHistory per transaction,
     * except that two consecutive move operations (type 3) that form a pair share one row. Every
     * display string is computed here, so getView does no lookups.
     */
    private List<GrouppedDOperationHistory> processTransactions(TransactionsViewModel mViewModel) {
        List<GrouppedDOperationHistory> grouppedTransactionsList = new ArrayList<>();
        DOperationsHistoryWithTagsAndFields previousOperation = null;
        // The row built for previousOperation, listed on its own until a partner replaces it.
        GrouppedDOperationHistory previousRow = null;

        for (int i = 0; i < mViewModel.transactionsList.size(); i++) {
            StringBuilder tagsStr = new StringBuilder();
            StringBuilder fieldsStr = new StringBuilder();
            // DOperationsHistoryWithTagsAndFields operation is the current operation (object) to be processed
            DOperationsHistoryWithTagsAndFields operation = mViewModel.transactionsList.get(i);
            GrouppedDOperationHistory currentTransaction = new GrouppedDOperationHistory();

            currentTransaction.setRawTransaction(operation);

            currentTransaction.setFromLocation(mViewModel.getLocationNameById(operation.getIdLocation()));
            // The product name is the same for every transaction; because && binds tighter than
            // ||, a null short name always takes the SKU branch, while an empty one does so only
            // when the SKU is non-null. For example, short name "", SKU "AB1" and numeric SKU
            // "123" give "AB1 / 123".
            String productName = mViewModel.selectedProduct.getShortName();

            if (productName == null || productName.length() == 0 && mViewModel.selectedProduct.getSku() != null) {
                productName = mViewModel.selectedProduct.getSku();
                if (mViewModel.selectedProduct.getNumericSKU() != null && mViewModel.selectedProduct.getNumericSKU().length() > 0) {
                    productName += " / " + mViewModel.selectedProduct.getNumericSKU();
                }
            }
            currentTransaction.setProductNameStr(productName);

            String lastModifiedDate = operation.getModified();
            String addedDate = operation.getAdded();
            String isEditedString = "";
            // The edited suffix appears only when the modified timestamp string differs from the
            // added one; identical strings mean the transaction was never edited.
            if ((lastModifiedDate != null) && (!lastModifiedDate.equals(addedDate))) {
                isEditedString = context.getString(R.string.transaction_is_edited, DateFormatter.formatSpecialTransactionDate(lastModifiedDate));
            }
            String permanentDateStr = DateFormatter.formatSpecialTransactionDate(addedDate);
            // A last-user value that is the literal text "null" is treated the same as a missing
            // one.
            String byUserStr = operation.getLastUser() != null && operation.getLastUser().length() > 0 && !operation.getLastUser().equals("null") ?
                    context.getString(R.string.operations_by_user, operation.getLastUser())
                    : "";

            // The deleted marker goes directly after the added date, so the final order is date,
            // deleted marker, edit note, user.
            if (operation.getStatus() == 0) {
                permanentDateStr += context.getString(R.string.transaction_is_deleted);
            }
            currentTransaction.setDateStr(permanentDateStr + isEditedString + byUserStr);

            // Tag names are joined with a comma and no space, so tags named "red" and "blue" give
            // "red,blue".
            for (int j = 0; j < operation.getTags().size(); j++) {
                int currentTagId = operation.getTags().get(j).getIdTag();
                tagsStr.append(mViewModel.getTagNameById(currentTagId));
                if (j != operation.getTags().size() - 1) {
                    tagsStr.append(",");
                }
            }

            // Each field is classified through transactionIdFieldToIdTypeMap: type 4001 is a date
            // with useful-life status, type 2005 holds image paths, and any other type is labelled
            // with its name from nomTransactionFieldsMap.
            for (int j = 0; j < operation.getFields().size(); j++) {
                boolean addCurrentField = true;
                StringBuilder addValue = new StringBuilder();
                int currentFieldId = operation.getFields().get(j).getIdField();
                String addTag = operation.getFields().get(j).getValue();

                if (mViewModel.transactionIdFieldToIdTypeMap.get(currentFieldId) == 4001) {
                    // Only the label changes here; the raw date value is still appended after it
                    // below.
                    if (mViewModel.isProductionOrExpirationDate) {
                        addTag = context.getString(R.string.date_of_production_v2);
                    }  else {
                        addTag = context.getString(R.string.date_of_expiration_v2);
                    }

                    // The date is parsed with the application's preferred format; if parsing or
                    // the life calculation throws, the exception is logged and the field is shown
                    // without a status suffix.
                    if (mViewModel.productUsefulLife > 0) {
                        try {
                            String currentTransactionExpirationDateStr = operation.getFields().get(j).getValue();
                            Date currentExpirationDate = ((MyApplication) context.getApplicationContext()).preferredDateFormat.parse(currentTransactionExpirationDateStr);
                            if (mViewModel.productUsefulLife > 0) {
                                LifePercentage percentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(currentExpirationDate, mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);
                                String percentageStr = NumberFormatter.formatDoubleWithGrouping(percentage.getLifeRemainingInPercentage());
                                String percentageColor = "#888888";

                                // Red when the remaining days are negative; amber when either the
                                // remaining percentage or the remaining days fall below the view
                                // model's alert thresholds; grey otherwise.
                                if (percentage.getLifeRemainingInDays() < 0) {
                                    percentageColor = "#a90004";
                                } else {
                                    if ((mViewModel.alertUsefulLifePercentage > percentage.getLifeRemainingInPercentage()) || (mViewModel.alertUsefulLifeDays > percentage.getLifeRemainingInDays())) {
                                        percentageColor = "#d69b27";
                                    }
                                }

                                // The life status is appended only to type 1 transactions. A
                                // remaining value of 42.5 gives ", 42.5% remaining" in the chosen
                                // colour, and a negative percentage gives the "expired" text
                                // instead.
                                if (operation.getOperationType() == 1) {
                                    if (percentage.getLifeRemainingInPercentage() >= 0) {
                                        addValue.append(", <font color='" + percentageColor + "'>").append(percentageStr).append("%</font> ").append(context.getString(R.string.remaining));
                                    } else {
                                        addValue.append(", <font color='" + percentageColor + "'>").append(context.getString(R.string.expired)).append("</font> ");
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ExceptionHelper.logException(ex);
                        }
                    }

                } else if (mViewModel.transactionIdFieldToIdTypeMap.get(currentFieldId) == 2005) {
                    // If this is an image field, set images string list, not add the field to main, generic custom fields list
                    String imagesStr = operation.getFields().get(j).getValue();
                    List<String> imagesList = new ArrayList<>();
                    if (currentTransaction.getTransactionImagesList() != null) {
                        imagesList.addAll(currentTransaction.getTransactionImagesList());
                    }
                    // The stored value is split on ';', trimmed, and blanks are dropped, so
                    // "a.jpg; ;b.jpg" becomes [a.jpg, b.jpg]. If there are several image fields,
                    // their paths are listed together.
                    for (String pathsSetElement : imagesStr.split(";")) {
                        pathsSetElement = pathsSetElement == null ? "" : pathsSetElement.trim();
                        if (!pathsSetElement.isEmpty()) {
                            imagesList.add(pathsSetElement);
                        }
                    }
                    currentTransaction.setTransactionImagesList(imagesList);
                    // Image fields feed only the thumbnail strip and never appear in the text list
                    // of fields.
                    addCurrentField = false;
                } else {
                    addTag = mViewModel.nomTransactionFieldsMap.get(currentFieldId);
                }

                if (addCurrentField) {
                    if (fieldsStr.length() > 0) {
                        fieldsStr.append(", ");
                    }
                    String fieldValue = operation.getFields().get(j).getValue();
                    fieldsStr.append(addTag).append(": ").append(fieldValue == null ? null : Html.escapeHtml(fieldValue)).append(addValue);
                }
            }
            currentTransaction.setTagsStr(tagsStr.toString());
            // Set a concatenated string with all the custom fields of the transaction
            currentTransaction.setFieldsStr(fieldsStr.toString());

            // Group move transactions. If two transactions have the same date & total quantity, it means that it is a move from one warehouse to another
            if (operation.getOperationType() != 3) {
                // Non-move rows are added at once and leave any pending move untouched, so a pair
                // can still match across them.
                grouppedTransactionsList.add(currentTransaction);
                continue;
            }

            // The first move of a possible pair gets its own row until a partner replaces it.
            if (previousOperation == null) {
                grouppedTransactionsList.add(currentTransaction);
                previousOperation = operation;
                previousRow = currentTransaction;
                continue;
            }

            // If quantities are identic
            // If total < 0, the current transaction is the OUT from location
            // Otherwise the previous transaction is the OUT from location
            if (Math.abs(operation.getTotal()) == Math.abs(previousOperation.getTotal()) && operation.getAdded().equals(previousOperation.getAdded())) {
                // Whichever side has the negative total is the source. For example, a pending +5
                // at B followed by -5 at A gives a row from A to B whose raw transaction is the +5
                // entry, while the date, tag and field strings always come from the later
                // operation.
                String buildFromLocationName, buildToLocationName;

                if (operation.getTotal() < 0) {
                    buildFromLocationName = mViewModel.getLocationNameById(operation.getIdLocation());
                    buildToLocationName = mViewModel.getLocationNameById(previousOperation.getIdLocation());
                    currentTransaction.setRawTransaction(previousOperation);
                } else {
                    buildFromLocationName = mViewModel.getLocationNameById(previousOperation.getIdLocation());
                    buildToLocationName = mViewModel.getLocationNameById(operation.getIdLocation());
                    currentTransaction.setRawTransaction(operation);
                }

                currentTransaction.setFromLocation(buildFromLocationName);
                currentTransaction.setToLocation(buildToLocationName);

                grouppedTransactionsList.remove(previousRow);
                grouppedTransactionsList.add(currentTransaction);

                // Clearing the pending move makes the next move start a new pair.
                previousOperation = null;
                previousRow = null;

            } else {
                // When the current move does not match, it gets its own row and replaces the
                // pending one, which keeps its row.
                grouppedTransactionsList.add(currentTransaction);
                previousOperation = operation;
                previousRow = currentTransaction;
            }
        }

        return grouppedTransactionsList;
    }

    private Object getImageSourceForGlide(String path) {
        if (path == null) {
            return R.drawable.loading_image;
        }
        String p = path.trim();
        if (p.isEmpty()) {
            return R.drawable.loading_image;
        }
        if (URLUtil.isValidUrl(p) || p.startsWith("content://") || p.startsWith("file://")) {
            return p;
        }
        File file = new File(p);
        return file.isAbsolute() ? file : new File(new File(context.getFilesDir(), "images"), p);
    }



    /**
     * Holds references to one row's child views, stored in the row's tag so each inflated row is
     * searched only once.
     */
    static class ViewHolder {
        TextView locationTv;
        TextView quantityTv;
        TextView fieldsTv;
        ImageView typeIv;
        TextView tagsTv;
        TextView dateTv;
        TextView productName;
        LinearLayout imagesLl;
        View menuIv;
    }
}
