/*
 * Builds the list rows for the operation history of the product selected in EntriesViewModel. The
 * constructor calls processEntries, which turns each entry, with its tags and fields, into a
 * GrouppedDOperationHistory whose display strings and image paths are worked out in advance.
 * getView only copies those strings into a recycled row and adds one clickable label per image
 * path. Within this class the list is built only in the constructor, so later changes to the view
 * model's entries or lookup maps need a new adapter. Image taps go through the view model with the
 * shared zoomedIv, and menu taps go to the IEntryList callback.
 */
package ro.telnera.inventory.ui.entries;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.others.GrouppedDOperationHistory;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.ui.entries._interfaces.IEntryList;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterEntriesHistoryTS extends BaseAdapter {
    LayoutInflater inflter;
    Context context;
    /**
     * Holds one display record per entry of mViewModel.entriesList, in the same order; every
     * position given to getCount, getItem, getItemId and getView indexes this list.
     */
    List<GrouppedDOperationHistory> grouppedEntriesList;
    EntriesViewModel mViewModel;
    ImageView zoomedIv;
    int imagesPadding;
    private IEntryList iEntryList;

    public AdapterEntriesHistoryTS(Context applicationContext, EntriesViewModel mViewModel,
                                   ImageView zoomedIv, IEntryList iEntryList) {
        this.inflter = LayoutInflater.from(applicationContext);
        this.context = applicationContext;
        // processEntries reads context for its string resources, so context must be assigned above
        // first; it takes the view model as a parameter because this.mViewModel is set only on the
        // next line.
        this.grouppedEntriesList = processEntries(mViewModel);
        this.mViewModel = mViewModel;
        this.zoomedIv = zoomedIv;
        this.iEntryList = iEntryList;

        // Converts 4 dp to pixels once here rather than on every bind.
        imagesPadding = Functions.convertDpToPixel(4, applicationContext);
    }

    @Override
    public int getCount() {
        return grouppedEntriesList.size();
    }

    @Override
    public DOperationsHistory getItem(int i) {
        return grouppedEntriesList.get(i).getRawEntry();
    }

    @Override
    public long getItemId(int i) {
        return grouppedEntriesList.get(i).getRawEntry().getIdDOperationHistory();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its children; a recycled row gets its
        // ViewHolder back from the tag. Every value set below must therefore be set on both paths,
        // or text from an earlier position would stay on screen.
        if (view == null) {
            view = inflter.inflate(R.layout.layout_oneentry_ts, viewGroup, false);
            holder = new ViewHolder();
            holder.factorTv = view.findViewById(R.id.oneentry_factor);
            holder.operationTv = view.findViewById(R.id.oneentry_operation);
            holder.totalTv = view.findViewById(R.id.oneentry_total);
            holder.tagsTv = view.findViewById(R.id.oneentry_tags);
            holder.dateTv = view.findViewById(R.id.oneentry_date);
            holder.productName = view.findViewById(R.id.oneentry_product_name);
            holder.customFieldsTv = view.findViewById(R.id.oneentry_customfields);
            holder.imagesLl = view.findViewById(R.id.oneentry_images_ll);
            holder.menuIv = view.findViewById(R.id.menuIv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GrouppedDOperationHistory groupedEntry = grouppedEntriesList.get(i);
        final DOperationsHistory raw = groupedEntry.getRawEntry();

        // Status 0 is the same status that gets the operation_is_deleted text in processEntries,
        // and such rows are greyed and faded. The else branch resets both because a recycled row
        // may still look faded.
        if (raw.getStatus() == 0)
        {
            view.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            view.setAlpha(0.3f);
        }
        else
        {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(1f);
        }

        String fromLocation = groupedEntry.getFromLocation();
        fromLocation = context.getString(R.string.location_entries_history, fromLocation);
        String fields_to_display = "";
        // The fields part is added only when at least one text field was collected; location and
        // fields are then joined into one string that is parsed as HTML.
        if (groupedEntry.getFieldsStr().length() > 0) {
            fields_to_display = context.getString(R.string.fields_entries_history, groupedEntry.getFieldsStr());
        }

        holder.factorTv.setText(context.getString(R.string.oneoperation_factor,
                NumberFormatter.formatDoubleWithGrouping(raw.getFactor())));
        holder.operationTv.setText(raw.getOperation());
        holder.totalTv.setText(context.getString(R.string.oneoperation_total,
                NumberFormatter.formatDoubleWithGrouping(raw.getTotal())));
        holder.dateTv.setText(groupedEntry.getDateStr());
        holder.tagsTv.setText(groupedEntry.getTagsStr());
        holder.productName.setText(groupedEntry.getProductNameStr());
        // Html.fromHtml renders the colored remaining-life spans that processEntries writes into
        // the fields text.
        holder.customFieldsTv.setText(Html.fromHtml(String.format("%s%s", fromLocation, fields_to_display)));

        // Reads back the text just set and hides the line when it is empty; the explicit VISIBLE
        // branch undoes a GONE left on a recycled row.
        if (holder.productName.length() == 0)
            holder.productName.setVisibility(View.GONE);
        else
            holder.productName.setVisibility(View.VISIBLE);

        // The image row is skipped when the layout has no such view. Otherwise it is cleared and
        // rebuilt on every bind, because without removeAllViews a recycled row would keep the
        // labels of an earlier entry.
        if (holder.imagesLl != null) {
            holder.imagesLl.removeAllViews();
            if (groupedEntry.getEntryImagesList() != null) {
                List<String> entryImagesList = groupedEntry.getEntryImagesList();
                // Labels are numbered from 1, so an entry with paths a;b shows Img1 and Img2, and
                // each label zooms its own path.
                for (int x = 0; x < entryImagesList.size(); x++) {
                    final TextView imageNo = new TextView(context);
                    imageNo.setPadding(imagesPadding, imagesPadding, imagesPadding, imagesPadding);
                    imageNo.setPaintFlags(imageNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    imageNo.setText(String.format("Img%d", x + 1));
                    imageNo.setTag(entryImagesList.get(x));
                    // A copy is taken on each pass so that each listener keeps its own path; the
                    // label itself is passed as the thumb view.
                    final String imagePath = entryImagesList.get(x);
                    imageNo.setOnClickListener(v -> mViewModel.zoomImageFromThumb(context, zoomedIv, imageNo, imagePath));
                    holder.imagesLl.addView(imageNo);
                }
            }
        }

        // The listener is set on each bind, and the callback gets the tapped menu view rather than
        // the row position.
        holder.menuIv.setOnClickListener(v -> iEntryList.onMenuClicked(v));

        return view;
    }


    /**
     * Fills each record in this order: raw entry, location name from nomLocationsBiMap, product
     * label, date line, tags, then field text and image paths. It works through the fields of each
     * entry in order.
     */
    private List<GrouppedDOperationHistory> processEntries(EntriesViewModel mViewModel) {
        List<GrouppedDOperationHistory> localGrouppedEntryList = new ArrayList<>();
        for (int entry = 0; entry < mViewModel.entriesList.size(); entry++) {

            StringBuilder tagz = new StringBuilder();
            StringBuilder cuffz = new StringBuilder();

            DOperationsHistoryWithTagsAndFields currentEntry = mViewModel.entriesList.get(entry);
            GrouppedDOperationHistory g = new GrouppedDOperationHistory();
            g.setRawEntry(currentEntry);
            g.setFromLocation(mViewModel.nomLocationsBiMap.get(currentEntry.getIdLocation()));
            // The label is the same for every entry because it comes from selectedProduct. It
            // falls back to the SKU when the short name is null, or when it is empty while a SKU
            // exists, and it appends a non-empty numeric SKU. Example: an empty short name, SKU A1
            // and numeric SKU 42 give "A1 / 42".
            String cProduct = mViewModel.selectedProduct.getShortName();
            if (cProduct == null || (cProduct.length() == 0 && mViewModel.selectedProduct.getSku() != null)) {
                cProduct = mViewModel.selectedProduct.getSku();

                if (mViewModel.selectedProduct.getNumericSKU() != null &&
                        mViewModel.selectedProduct.getNumericSKU().length() > 0)
                    cProduct = String.format("%s / %s", cProduct, mViewModel.selectedProduct.getNumericSKU());
            }
            g.setProductNameStr(cProduct);

            String edited = "";
            String operationLastModified = currentEntry.getModified();
            String operationDate = currentEntry.getAdded();
            // The two raw strings are compared before either is formatted; equal strings give no
            // edited note.
            if (!operationLastModified.equals(operationDate)) {
                operationLastModified = DateFormatter.formatSpecialEntryDate(operationLastModified);
                edited = context.getString(R.string.operation_is_edited, operationLastModified);
            }
            operationDate = DateFormatter.formatSpecialEntryDate(operationDate);

            String byUser = "";
            // A literal "null" user string is treated the same as a missing one.
            if (currentEntry.getLastUser() != null && currentEntry.getLastUser().length() > 0 && !currentEntry.getLastUser().equals("null"))
                byUser = context.getString(R.string.operations_by_user, currentEntry.getLastUser());

            if (currentEntry.getStatus() == 0)
                operationDate += context.getString(R.string.operation_is_deleted);
            // The result reads: added date, then the deleted note for status 0, then the edited
            // note, then the user.
            g.setDateStr(operationDate + edited + byUser);

            // Tag names are joined with commas, with no spaces and no trailing comma, so names X
            // and Y give "X,Y".
            for (int i = 0; i < currentEntry.getTags().size(); i++) {
                final int idTag = currentEntry.getTags().get(i).getIdTag();
                tagz.append(mViewModel.nomTagsBiMap.get(idTag));

                if (i != currentEntry.getTags().size() - 1) {
                    tagz.append(",");
                }
            }

            StringBuilder stockToAddToCuffz = new StringBuilder();

            boolean addCuffz = true;
            String field_name = "";
            for (int f = 0; f < currentEntry.getFields().size(); f++) {
                // addCuffz is reset for each field. Only the photo branch clears it, so photo
                // fields add to the image list and add no text.
                addCuffz = true;
                final int idField = currentEntry.getFields().get(f).getIdField();
                // 4001: production/expiration date field, 2005: photo field
                if (!(mViewModel.entryIdFieldToIdTypeMap.get(idField) == 4001)) {
                    if (!(mViewModel.entryIdFieldToIdTypeMap.get(idField) == 2005)) {
                        field_name = mViewModel.nomEntryFieldsMap.get(idField);

                    } else {
                        addCuffz = false;
                        // The photo value is a semicolon-separated list of paths; a later photo
                        // field adds its paths to the earlier list.
                        List<String> images = new ArrayList<>();
                        if (g.getEntryImagesList() != null) images.addAll(g.getEntryImagesList());
                        images.addAll(Arrays.asList(currentEntry.getFields().get(f).getValue().split(";")));
                        g.setEntryImagesList(images);
                    }
                } else {
                    // The label follows isProductionOrExpirationDate: true means the stored date
                    // is a production date.
                    field_name = mViewModel.isProductionOrExpirationDate ? context.getString(R.string.date_of_production) : context.getString(R.string.date_of_expiration);
                    // The life note is worked out only for a positive useful life; otherwise the
                    // date is listed with no note.
                    if (mViewModel.productUsefulLife > 0) {
                        try {
                            String field_value = currentEntry.getFields().get(f).getValue();
                            // Parsing uses the app-wide preferredDateFormat. A value in another
                            // format throws and is logged by the catch below, and the field is
                            // still listed, only without the note.
                            Date field_value_as_date = ((MyApplication) context.getApplicationContext()).preferredDateFormat.parse(field_value);
                            if (mViewModel.productUsefulLife > 0) {
                                LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(field_value_as_date, mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);
                                String lifeRemainingPercentagePrint = NumberFormatter.formatDoubleWithGrouping(lifePercentage.getLifeRemainingInPercentage());

                                // The note is grey by default, red once the remaining days fall
                                // below zero, and amber when the remaining percent or days fall
                                // under the alert thresholds. Example: with thresholds of 20% and
                                // 30 days, 50% and 10 days left gives amber, because 30 > 10.
                                String color = "#888888";
                                if (lifePercentage.getLifeRemainingInDays() < 0) {
                                    color = "#a90004";
                                } else if (mViewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage() || mViewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                                    color = "#d69b27"; //this field has reached useful life alert
                                }

                                // only incoming operations show the remaining life
                                if (currentEntry.getOperationType() == 1) {
                                    // A non-negative percentage prints as ", 45% remaining" with
                                    // the number colored. A negative one prints the expired text
                                    // instead.
                                    if (lifePercentage.getLifeRemainingInPercentage() >= 0.00) {
                                        stockToAddToCuffz.append(", <font color='" + color + "'>");
                                        stockToAddToCuffz.append(lifeRemainingPercentagePrint);
                                        stockToAddToCuffz.append("%</font> ");
                                        stockToAddToCuffz.append(context.getString(R.string.remaining));
                                    } else {
                                        stockToAddToCuffz.append(", <font color='" + color + "'>");
                                        stockToAddToCuffz.append(context.getString(R.string.expired));
                                        stockToAddToCuffz.append("</font> ");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }
                }

                if (addCuffz) {
                    // The separator is written before each shown field after the first, so a
                    // trailing photo field leaves no dangling ", ".
                    if (cuffz.length() > 0) {
                        cuffz.append(", ");
                    }
                    // stockToAddToCuffz holds the life note of the current field only and is
                    // cleared after use.
                    // The value is escaped, as the text is later parsed as HTML.
                    String value = currentEntry.getFields().get(f).getValue();
                    cuffz.append(field_name).append(": ").append(value == null ? null : Html.escapeHtml(value)).append(stockToAddToCuffz);
                    stockToAddToCuffz.setLength(0);
                }
            }

            g.setTagsStr(tagz.toString());
            g.setFieldsStr(cuffz.toString());

            localGrouppedEntryList.add(g);
        }
        return localGrouppedEntryList;
    }

    /**
     * Keeps the child views of one row in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView factorTv;
        TextView operationTv;
        TextView totalTv;
        TextView dateTv;
        TextView tagsTv;
        TextView customFieldsTv;
        TextView productName;
        LinearLayout imagesLl;
        View menuIv;
    }
}
