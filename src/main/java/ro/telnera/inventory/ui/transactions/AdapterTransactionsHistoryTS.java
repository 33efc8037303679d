/*
 * Turns the view model's transaction list into display strings once, in the constructor, then
 * serves them to a list view with one row per transaction. processTransactions reads the selected
 * product, the location and tag lookups, the field-type maps and the useful-life settings from the
 * view model, and fills one GrouppedDOperationHistory per transaction. getView only binds those
 * prepared strings, dims deleted rows and adds thumbnail views. The rows therefore reflect the
 * view model as it was when processTransactions ran. Thumbnails load through Glide from a source
 * chosen by getImageSourceForGlide, and taps go to the view model (zoom) or to the
 * ITransactionList listener (menu).
 */
package ro.telnera.inventory.ui.transactions;

import android.content.Context;
import android.graphics.Color;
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
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.others.GrouppedDOperationHistory;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.ui.transactions._interfaces.ITransactionList;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterTransactionsHistoryTS extends BaseAdapter {
    LayoutInflater inflter;
    Context context;
    /**
     * One entry per element of viewModel.transactionsList, in the same order; getView, getItem and
     * getItemId all index into it by position.
     */
    List<GrouppedDOperationHistory> grouppedTransactionsList;
    TransactionsViewModel mViewModel;
    /**
     * Target view handed to the view model's zoomImageFromThumb whenever a thumbnail is tapped.
     */
    ImageView zoomedIv;
    /**
     * 4dp converted to pixels once here; it is used as all four margins around every 50dp
     * thumbnail.
     */
    int imagesPadding;

    private ITransactionList iTransactionList;

    public AdapterTransactionsHistoryTS(Context applicationContext, TransactionsViewModel viewModel, ImageView zoomedImageView, ITransactionList iTransactionList) {
        inflter = (LayoutInflater.from(applicationContext));
        context = applicationContext;
        // Runs before mViewModel is assigned, so processTransactions works from its parameter; it
        // needs context, which is set on the line above.
        grouppedTransactionsList = processTransactions(viewModel);
        this.mViewModel = viewModel;
        this.zoomedIv = zoomedImageView;
        this.iTransactionList = iTransactionList;
        imagesPadding = (int) Functions.convertDpToPixel(4, context);
    }

    @Override
    public int getCount() {
        return grouppedTransactionsList.size();
    }

    @Override
    public DOperationsHistory getItem(int i) {
        // Returns the stored raw transaction, not the wrapper, so the prepared display strings
        // stay inside the adapter.
        return grouppedTransactionsList.get(i).getRawTransaction();
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the database id, so they follow the record rather than its position in
        // the list.
        return grouppedTransactionsList.get(i).getRawTransaction().getIdDOperationHistory();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // ViewHolder kept in the tag, so every value below must be reset on each call.
        if (view == null) {
            view = inflter.inflate(R.layout.layout_onetransaction_ts,
                    viewGroup, false);
            holder = new ViewHolder();
            holder.factorTv = view.findViewById(R.id.oneTransaction_factor);
            holder.operationTv = view.findViewById(R.id.oneTransaction_operation);
            holder.totalTv = view.findViewById(R.id.oneTransaction_total);
            holder.tagsTv = view.findViewById(R.id.oneTransaction_tags);
            holder.dateTv = view.findViewById(R.id.oneTransaction_date);
            holder.productName = view.findViewById(R.id.onetransaction_product_name);
            holder.customFieldsTv = view.findViewById(R.id.onetransaction_customfields);
            holder.imagesLl = view.findViewById(R.id.onetransaction_images_ll);
            holder.menuIv = view.findViewById(R.id.menuIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final GrouppedDOperationHistory grouppedDOperationHistory = grouppedTransactionsList.get(position);
        final DOperationsHistory dOperationsHistory = grouppedDOperationHistory.getRawTransaction();

        // Both branches set the background and alpha, because a recycled row may still carry a
        // previous row's dimming.
        if (dOperationsHistory.getStatus() == 0) { // 0 - deleted, 1 -active
            view.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            view.setAlpha(0.3f);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(1f);
        }

        // Stays empty when there is no fields string, so the custom-fields line then shows only
        // the location.
        String fields = "";
        if (grouppedDOperationHistory.getFieldsStr().length() > 0) {
            fields = context.getString(R.string.fields_transactions_history,
                    grouppedDOperationHistory.getFieldsStr());
        }

        String location = context.getString(R.string.location_transactions_history, grouppedDOperationHistory.getFromLocation());

        holder.factorTv.setText(context.getString(R.string.oneoperation_factor, NumberFormatter.formatDoubleWithGrouping(dOperationsHistory.getFactor())));

        holder.operationTv.setText(dOperationsHistory.getOperation());

        holder.totalTv.setText(context.getString(R.string.oneoperation_total, NumberFormatter.formatDoubleWithGrouping(dOperationsHistory.getTotal())));

        holder.dateTv.setText(grouppedDOperationHistory.getDateStr());

        holder.tagsTv.setText(grouppedDOperationHistory.getTagsStr());

        holder.productName.setText(grouppedDOperationHistory.getProductNameStr());

        // Parsed as HTML because processTransactions embeds font colour tags for the useful-life
        // note inside the fields string.
        holder.customFieldsTv.setText(Html.fromHtml(String.format("%s%s", location, fields)));


        // The product name is filled above, but the view is always hidden here.
        holder.productName.setVisibility(View.GONE);

        ///////////// IMAGES
        if (holder.imagesLl != null) {
            holder.imagesLl.removeAllViews();
        }
        if (holder.imagesLl != null && grouppedDOperationHistory.getTransactionImagesList() != null) {
            List<String> images = grouppedDOperationHistory.getTransactionImagesList();
            for (int i = 0; i < images.size(); i++) {

                // Null or blank entries are skipped, so a list holding only blank paths leaves the
                // strip empty.
                String path = images.get(i) == null ? "" : images.get(i).trim();
                if (path.isEmpty()) {
                    continue;
                }

                final ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams((int) Functions.convertDpToPixel(50, context),
                                (int) Functions.convertDpToPixel(50, context));
                layoutParams.setMargins(imagesPadding, imagesPadding, imagesPadding, imagesPadding);
                imageView.setLayoutParams(layoutParams);
                // The same trimmed path is stored as the tag, passed to Glide and passed to the
                // zoom call.
                final String imageName = path;
                imageView.setTag(imageName);
                // Clips each thumbnail to a rounded rectangle with 8dp corners, sized from the
                // view's current width and height.
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                                Functions.convertDpToPixel(8, context));
                    }
                });
                imageView.setClipToOutline(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The loading drawable serves as both placeholder and error image, so a path that
                // fails looks the same as one still loading.
                Glide.with(context)
                        .load(getImageSourceForGlide(imageName))
                        .placeholder(R.drawable.loading_image)
                        .error(R.drawable.loading_image)
                        .centerCrop()
                        .into(imageView);

                // The tapped view and its path go to the view model together with zoomedIv, and
                // the view model carries out the zoom.
                imageView.setOnClickListener(v -> mViewModel.zoomImageFromThumb(context, zoomedIv, v, imageName));
                holder.imagesLl.addView(imageView);
            }
        }
        ///////////////

        holder.menuIv.setOnClickListener(v -> iTransactionList.onMenuClicked(v));


        return view;
    }

    private Object getImageSourceForGlide(String imageValue) {
        if (imageValue == null) {
            return R.drawable.loading_image;
        }
        String path = imageValue.trim();
        if (path.isEmpty()) {
            return R.drawable.loading_image;
        }

        // These are returned as strings so that Glide handles the scheme itself.
        if (URLUtil.isValidUrl(path)
                || path.startsWith("content://")
                || path.startsWith("file://")) {
            return path;
        }

        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }

        // Relative paths are resolved against the app's internal images folder
        File imagesDir = new File(context.getFilesDir(), "images");
        return new File(imagesDir, path);
    }

    /**
     * Holds a row's child views so that recycled rows skip repeated findViewById calls.
     */
    static class ViewHolder {
        TextView factorTv;
        TextView operationTv;
        TextView totalTv;
        TextView tagsTv;
        TextView dateTv;
        TextView productName;
        TextView customFieldsTv;
        LinearLayout imagesLl;
        View menuIv;
    }

    /**
     * Builds the display strings (location, product name, date, tags, custom fields, images) for each transaction.
     */
    private List<GrouppedDOperationHistory> processTransactions(TransactionsViewModel viewModel) {


        List<GrouppedDOperationHistory> grouppedList = new ArrayList<>();

        // Walks the view model's list by index and adds exactly one wrapper per transaction,
        // keeping the order.
        for (int i = 0; i < viewModel.transactionsList.size(); i++) {
            StringBuilder transactionTags = new StringBuilder();
            StringBuilder transactionFields = new StringBuilder();

            DOperationsHistoryWithTagsAndFields transaction = viewModel.transactionsList.get(i);

            GrouppedDOperationHistory groupedTransaction = new GrouppedDOperationHistory();
            groupedTransaction.setRawTransaction(transaction);

            String locationName = viewModel.getLocationNameById(transaction.getIdLocation());
            groupedTransaction.setFromLocation(locationName);

            String productName = viewModel.selectedProduct.getShortName(); //Not full name

            // Every transaction gets the same name, taken from the selected product. When the
            // short name is missing, the SKU is used, plus " / " and the numeric SKU if that is
            // present; for example SKU "A1" with numeric SKU "42" gives "A1 / 42".
            if (productName == null || productName.length() == 0 && viewModel.selectedProduct.getSku() != null) {
                productName = viewModel.selectedProduct.getSku();
                if (viewModel.selectedProduct.getNumericSKU() != null && viewModel.selectedProduct.getNumericSKU().length() > 0) {
                    productName += " / " + viewModel.selectedProduct.getNumericSKU();
                }
            }

            groupedTransaction.setProductNameStr(productName);

            //MODIFIED
            String wasEdited = "";
            String modifiedDate = transaction.getModified();
            String addedDate = transaction.getAdded();

            // An edit note is added only when the modified and added timestamps differ, compared
            // as raw strings.
            if (!modifiedDate.equals(addedDate)) {
                wasEdited = context.getString(R.string.transaction_is_edited, DateFormatter.formatSpecialTransactionDate(modifiedDate));
            }

            String date = DateFormatter.formatSpecialTransactionDate(addedDate);

            String lastUser = "";
            // The literal text "null" counts as a missing user, the same as null or empty.
            if (transaction.getLastUser() != null && transaction.getLastUser().length() > 0 && !transaction.getLastUser().equals("null")) {
                lastUser = context.getString(R.string.operations_by_user, transaction.getLastUser());
            }

            if (transaction.getStatus() == 0) {
                date = date + context.getString(R.string.transaction_is_deleted);
            }

            // The date line is built in a fixed order: added date, deleted marker, edit note, then
            // user. A deleted, edited row with a user shows all four parts.
            date = date + wasEdited + lastUser;

            groupedTransaction.setDateStr(date);

            // Tag names are joined by a bare comma with no space, so tags A, B and C give "A,B,C".
            for (int x = 0; x < transaction.getTags().size(); x++) {
                LOperationTag tag = transaction.getTags().get(x);
                String tagName = viewModel.getTagNameById(tag.getIdTag());
                transactionTags.append(tagName);

                if (x != transaction.getTags().size() - 1) { //If it's not the last element, add a comma
                    transactionTags.append(",");
                }
            }

            // Declared outside the field loop; both branches that list a field assign it before it
            // is appended.
            String nomTransactionFieldName = "";

            for (int x = 0; x < transaction.getFields().size(); x++) {
                StringBuilder aditionalInfo = new StringBuilder();
                boolean addFieldToList = true;
                int idTransactionField = transaction.getFields().get(x).getIdField();

                // The field type is looked up by field id in transactionIdFieldToIdTypeMap. The
                // label for this type depends on whether the product records a production date or
                // an expiration date.
                if (viewModel.transactionIdFieldToIdTypeMap.get(idTransactionField) == 4001) { //Valid Until
                    nomTransactionFieldName = viewModel.isProductionOrExpirationDate ? context.getString(R.string.date_of_production_v2) : context.getString(R.string.date_of_expiration_v2);

                    // The life note is computed only when the useful life is positive. The value
                    // is parsed with the app's preferred date format, and any parse or computation
                    // failure is logged, leaving the field without the note.
                    if (viewModel.productUsefulLife > 0) {
                        try {
                            String dateStr = transaction.getFields().get(x).getValue();
                            Date validUntilDate = ((MyApplication) context.getApplicationContext()).preferredDateFormat.parse(dateStr);

                            if (viewModel.productUsefulLife > 0) {
                                LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(validUntilDate, viewModel.productUsefulLife, viewModel.isProductionOrExpirationDate);
                                String lifePercentageStr = NumberFormatter.formatDoubleWithGrouping(lifePercentage.getLifeRemainingInPercentage());

                                String foregroundColor = "#888888"; //Default color for number of days remaining
                                // Negative days remaining gives red whatever the thresholds say.
                                // Otherwise the colour is orange when either the percentage or the
                                // days fall below its alert setting, and grey when neither does.
                                // Example: alerts of 20% and 30 days with 25% and 10 days left
                                // gives orange.
                                if (lifePercentage.getLifeRemainingInDays() < 0) {
                                    foregroundColor = "#a90004"; //Red - Expired
                                } else if (viewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage() ||
                                        viewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                                    foregroundColor = "#d69b27"; //Orange - About to expire
                                }

                                // The note is appended only for operation type 1; every other type
                                // shows just the stored date.
                                if (transaction.getOperationType() == 1) { //1-In

                                    // A non-negative percentage appends ", " followed by the
                                    // coloured percentage and the remaining string; a negative one
                                    // appends the coloured expired string.
                                    if (lifePercentage.getLifeRemainingInPercentage() >= 0) { //Still valid
                                        aditionalInfo.append(", " + "<font color='" + foregroundColor + "'>");
                                        aditionalInfo.append(lifePercentageStr);
                                        aditionalInfo.append("%" + "</font> ");
                                        aditionalInfo.append(context.getString(R.string.remaining));
                                    } else { //Expired
                                        aditionalInfo.append(", " + "<font color='" + foregroundColor + "'>");
                                        aditionalInfo.append(context.getString(R.string.expired));
                                        aditionalInfo.append("</font> ");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }
                } else if (viewModel.transactionIdFieldToIdTypeMap.get(idTransactionField) == 2005) { //If type IMAGE
                    // Image fields are not listed as text. Their semicolon-separated value becomes
                    // the row's thumbnail list, so "a.jpg; ;b.jpg" yields [a.jpg, b.jpg].
                    addFieldToList = false;
                    ArrayList<String> images = new ArrayList<>();
                    if (groupedTransaction.getTransactionImagesList() != null) { //Keep images from earlier image fields
                        images.addAll(groupedTransaction.getTransactionImagesList());
                    }
                    String imagesSemicolonSeparated = transaction.getFields().get(x).getValue();
                    String[] imagesExploded = imagesSemicolonSeparated.split(";");
                    for (int r = 0; r < imagesExploded.length; r++) { //Keep only non-empty paths

                        String path = imagesExploded[r] == null ? "" : imagesExploded[r].trim();
                        if (path.isEmpty() ) {
                            continue;
                        }

                        images.add(path);
                    }
                    groupedTransaction.setTransactionImagesList(images);
                } else {
                    nomTransactionFieldName = viewModel.nomTransactionFieldsMap.get(idTransactionField); //Reset and get new field name
                }
                // Each listed field is written as "label: value" plus any life note, separated by
                // ", ", for example "Lot: 12, Colour: red".
                if (addFieldToList) {
                    if (transactionFields.length() > 0) { //If it's not the first listed element, add comma
                        transactionFields.append(", ");
                    }
                    transactionFields.append(nomTransactionFieldName);
                    transactionFields.append(": ");
                    String fieldValue = transaction.getFields().get(x).getValue();
                    transactionFields.append(fieldValue == null ? null : Html.escapeHtml(fieldValue));
                    transactionFields.append(aditionalInfo);
                }
            }

            // Only the joined strings are stored; getView later puts the location label in front
            // of the fields string.
            groupedTransaction.setTagsStr(transactionTags.toString());
            groupedTransaction.setFieldsStr(transactionFields.toString());
            grouppedList.add(groupedTransaction);
        }
        return grouppedList;
    }
}
