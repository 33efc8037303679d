/*
 * Feeds a list with one product's entry history. The constructor turns the view model's raw
 * entries into display rows once, and getView only copies those precomputed strings into recycled
 * row views. For each entry, processEntries builds a location text, a date line with edit, delete
 * and user notes, a comma-joined tag list and an HTML field list. It also merges consecutive move
 * entries (type 3) into one from-to row. The view model's maps and selected product are read only
 * while building the list, and the list is filled only in the constructor.
 */
package ro.telnera.inventory.ui.entries;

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

public class AdapterEntriesHistorySM extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    List<GrouppedDOperationHistory> grouppedEntriesList;
    ImageView zoomedIv;
    /**
     * Receives the clicked menu view of any row.
     */
    private IEntryList iEntryList;
    EntriesViewModel mViewModel;
    /**
     * A 4dp value is converted to pixels once and applied on all four sides of each image link.
     */
    int imagesPadding;

    public AdapterEntriesHistorySM(Context applicationContext, EntriesViewModel mViewModel, ImageView zoomedIv, IEntryList iEntryList) {
        this.inflter = LayoutInflater.from(applicationContext);
        this.context = applicationContext;
        // processEntries takes the parameter rather than the mViewModel field because the field is
        // only assigned on the next line. It also uses context, which is already set at this
        // point.
        this.grouppedEntriesList = processEntries(mViewModel);
        this.mViewModel = mViewModel;
        this.zoomedIv = zoomedIv;
        this.iEntryList = iEntryList;
        this.imagesPadding = Functions.convertDpToPixel(4, applicationContext);
    }

    @Override
    public int getCount() {
        return grouppedEntriesList.size();
    }

    @Override
    public DOperationsHistory getItem(int i) {
        // Returns the row's underlying entry. For a merged move row, this is whichever half
        // processEntries chose as the raw entry.
        return grouppedEntriesList.get(i).getRawEntry();
    }

    @Override
    public long getItemId(int i) {
        // The row id is the database id of that same raw entry.
        return grouppedEntriesList.get(i).getRawEntry().getIdDOperationHistory();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // View-holder recycling: child lookups happen only when a row is inflated, and later binds
        // reuse the holder stored in the view's tag.
        if (view == null) {
            view = inflter.inflate(R.layout.layout_oneentry_sm, viewGroup, false);
            holder = new ViewHolder();
            holder.locationTv = view.findViewById(R.id.oneentry_location);
            holder.quantityTv = view.findViewById(R.id.oneentry_quantity);
            holder.fieldsTv = view.findViewById(R.id.oneentry_customfields);
            holder.typeIv = view.findViewById(R.id.oneentry_type_iv);
            holder.tagsTv = view.findViewById(R.id.oneentry_tags);
            holder.dateTv = view.findViewById(R.id.oneentry_date);
            holder.productName = view.findViewById(R.id.oneentry_product_name);
            holder.imagesLl = view.findViewById(R.id.oneentry_images_ll);
            holder.menuIv = view.findViewById(R.id.menuIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GrouppedDOperationHistory grouppedDOperationHistory = grouppedEntriesList.get(i);
        DOperationsHistory entryData = grouppedDOperationHistory.getRawEntry();

        // The arrow suffix appears only when the row has a destination, which only merged move
        // rows get. For example, a move from A to B shows "A -> B", while an entry at A alone
        // shows "A".
        String toLoc = grouppedDOperationHistory.getToLocation() != null && grouppedDOperationHistory.getToLocation().length() > 0 ? " -> " + grouppedDOperationHistory.getToLocation() : "";

        holder.locationTv.setText(String.format("%s%s", grouppedDOperationHistory.getFromLocation(), toLoc));
        // The absolute value is used because totals can be negative (processEntries tests for
        // that). The type icon set below shows the direction.
        holder.quantityTv.setText(NumberFormatter.formatDoubleWithGrouping(Math.abs(entryData.getTotal())));

        // The field text is parsed as HTML because processEntries wraps the useful-life note in
        // font tags.
        if (grouppedDOperationHistory.getFieldsStr() != null && grouppedDOperationHistory.getFieldsStr().length() != 0) {
            holder.fieldsTv.setVisibility(View.VISIBLE);
            holder.fieldsTv.setText(Html.fromHtml(grouppedDOperationHistory.getFieldsStr()));
        } else {
            holder.fieldsTv.setVisibility(View.GONE);
        }

        if (entryData.getOperationType() == 1)
            holder.typeIv.setImageResource(R.drawable.icon_in_list);
        else if (entryData.getOperationType() == 2)
            holder.typeIv.setImageResource(R.drawable.icon_out_list);
        else if (entryData.getOperationType() == 3)
            holder.typeIv.setImageResource(R.drawable.icon_move_list);

        // Deleted entries
        if (entryData.getStatus() == 0) {
            // Both branches set the background and alpha. This matters because a recycled row
            // would otherwise keep the faded look of a deleted entry.
            view.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            view.setAlpha(0.3f);
        } else { // normal row
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(1);
        }

        holder.dateTv.setText(grouppedDOperationHistory.getDateStr());
        holder.tagsTv.setText(grouppedDOperationHistory.getTagsStr());

        holder.productName.setText(grouppedDOperationHistory.getProductNameStr());
        // The TextView's length is checked after setting the text, so a null or empty name hides
        // the view.
        if (holder.productName.length() == 0) {
            holder.productName.setVisibility(View.GONE);
        } else {
            holder.productName.setVisibility(View.VISIBLE);
        }

        if (holder.imagesLl != null) {
            // The container is cleared first because a recycled row still holds the previous
            // entry's image links.
            holder.imagesLl.removeAllViews();
            if (grouppedDOperationHistory.getEntryImagesList() != null) {
                List<String> entryImages = grouppedDOperationHistory.getEntryImagesList();
                for (int ii = 0; ii < entryImages.size(); ii++) {
                    String imgPath = entryImages.get(ii);
                    // Each image appears as an underlined text link labelled Img1, Img2 and so on,
                    // with its path as the tag. Clicking it asks the view model to zoom that image
                    // from the link into zoomedIv.
                    TextView imgIv = new TextView(context);
                    imgIv.setPadding(imagesPadding, imagesPadding, imagesPadding, imagesPadding);
                    imgIv.setPaintFlags(imgIv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    imgIv.setText(String.format("Img%d", ii + 1));
                    imgIv.setTag(entryImages.get(ii));
                    imgIv.setOnClickListener((v) -> mViewModel.zoomImageFromThumb(context, zoomedIv, imgIv, imgPath));
                    holder.imagesLl.addView(imgIv);
                }
            }
        }

        // The listener is replaced on every bind and passes only the menu view, not the row
        // position.
        holder.menuIv.setOnClickListener((v) -> {
            iEntryList.onMenuClicked(v);
        });

        return view;
    }

    //----------------------------------------------------------------------------------------------
    // processEntries
    //----------------------------------------------------------------------------------------------
    private List<GrouppedDOperationHistory> processEntries(EntriesViewModel mViewModel) {
        // Walks entriesList in order and builds one row per entry. The exception is move entries,
        // whose row is replaced by one merged row when a matching partner follows.
        List<GrouppedDOperationHistory> grouppedEntriesList = new ArrayList<>();

        // This is the last unpaired move entry. It is cleared after a pair is emitted, so no entry
        // is paired twice.
        DOperationsHistoryWithTagsAndFields prevEntry = null;
        // The row built for prevEntry, listed on its own until a partner replaces it.
        GrouppedDOperationHistory prevRow = null;

        StringBuilder str;
        StringBuilder fieldsStr;
        DOperationsHistoryWithTagsAndFields entryData;
        for (int i = 0; i < mViewModel.entriesList.size(); i++) {
            str = new StringBuilder();
            fieldsStr = new StringBuilder();
            entryData = mViewModel.entriesList.get(i);

            GrouppedDOperationHistory grouppedDOperationHistory = new GrouppedDOperationHistory();
            grouppedDOperationHistory.setRawEntry(entryData);

            // The source location is set for every row; a merged move row overwrites it later.
            String fromLoc = mViewModel.nomLocationsBiMap.get(entryData.getIdLocation());

            grouppedDOperationHistory.setFromLocation(fromLoc);

            String productNameStr = mViewModel.selectedProduct.getShortName();
            // Falls back to the SKU when the short name is null, or empty with a SKU present. A
            // non-empty numeric SKU is appended, so SKU "AB1" with numeric "123" gives "AB1 /
            // 123".
            if (productNameStr == null || productNameStr.length() == 0 && mViewModel.selectedProduct.getSku() != null) {
                productNameStr = mViewModel.selectedProduct.getSku();
                if (mViewModel.selectedProduct.getNumericSKU() != null && mViewModel.selectedProduct.getNumericSKU().length() > 0)
                    productNameStr += " / " + mViewModel.selectedProduct.getNumericSKU();
            }
            grouppedDOperationHistory.setProductNameStr(productNameStr);

            String modifiedStr = entryData.getModified();
            String addedStr = entryData.getAdded();

            String editedStr = "";
            // An edit note is added only when the modified timestamp differs from the added one.
            // The comparison uses the raw strings, before either is formatted.
            if (modifiedStr != null && !modifiedStr.equals(addedStr)) {
                modifiedStr = DateFormatter.formatSpecialEntryDate(modifiedStr);
                editedStr = context.getString(R.string.operation_is_edited, modifiedStr);
            }
            addedStr = DateFormatter.formatSpecialEntryDate(addedStr);

            String byUser = "";
            // A user value that is the literal text "null" is treated as missing, just like null
            // or empty.
            if (entryData.getLastUser() != null && entryData.getLastUser().length() > 0 && !entryData.getLastUser().equals("null")) {
                byUser = context.getString(R.string.operations_by_user, entryData.getLastUser());
            }

            // Deleted entries (status 0) get a marker after the date, and getView fades the same
            // rows.
            if (entryData.getStatus() == 0) {
                addedStr += context.getString(R.string.operation_is_deleted);
            }

            // The date line runs in order: added date with any deleted marker, then the edit note,
            // then the user. An entry that was never edited and has no user shows only the
            // formatted added date.
            grouppedDOperationHistory.setDateStr(addedStr + editedStr + byUser);

            // Tag names are looked up by id and joined with commas, with no spaces.
            for (int y = 0; y < entryData.getTags().size(); y++) {
                str.append(mViewModel.nomTagsBiMap.get(entryData.getTags().get(y).getIdTag()));
                if (y != (entryData.getTags().size() - 1)) { //add unless last
                    str.append(",");
                }
            }

            String fieldsName = "";
            for (int y = 0; y < entryData.getFields().size(); y++) {
                // This is a per-field suffix, filled only by the useful-life note of a date field.
                StringBuilder fieldsStrPart2 = new StringBuilder();
                boolean process = true;

                int idField = entryData.getFields().get(y).getIdField();
                String fieldsValue = entryData.getFields().get(y).getValue();

                // 4001: date field type
                if (mViewModel.entryIdFieldToIdTypeMap.get(idField) == 4001) {
                    // The same date value is labelled as production or expiration date according
                    // to the view model flag, and that flag is also passed to the life
                    // calculation.
                    if (mViewModel.isProductionOrExpirationDate)
                        fieldsName = context.getString(R.string.date_of_production);
                    else
                        fieldsName = context.getString(R.string.date_of_expiration);

                    if (mViewModel.productUsefulLife > 0) {
                        try {
                            String usefulLifeDateStr = entryData.getFields().get(y).getValue();
                            // The value is parsed with the app-wide preferred date format. An
                            // unparsable value goes to the catch and is logged, and the field is
                            // still listed without a life note.
                            Date usefulLifeDate = ((MyApplication) context.getApplicationContext()).preferredDateFormat.parse(usefulLifeDateStr);
                            if (mViewModel.productUsefulLife > 0) {
                                LifePercentage lifeInPercentageAndDays = Functions.computeLifeRemainingAndPercentageOfUsefulLife(usefulLifeDate, mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);

                                String invertedLifeStr = NumberFormatter.formatDoubleWithGrouping(lifeInPercentageAndDays.getLifeRemainingInPercentage());

                                //Display usefuLlife
                                String color = "#888888";
                                // A negative number of remaining days gets one color. Falling
                                // below either alert threshold, percentage or days, gets another.
                                // Otherwise the default color stays.
                                if (lifeInPercentageAndDays.getLifeRemainingInDays() < 0) {
                                    color = "#a90004";
                                } else if (mViewModel.alertUsefulLifePercentage > lifeInPercentageAndDays.getLifeRemainingInPercentage() || mViewModel.alertUsefulLifeDays > lifeInPercentageAndDays.getLifeRemainingInDays()) {
                                    color = "#d69b27";
                                }

                                // The life note is added only to incoming entries. A non-negative
                                // remaining percentage is shown followed by the remaining text; a
                                // negative one shows the expired text instead.
                                if (entryData.getOperationType() == 1) { //IN
                                    if (lifeInPercentageAndDays.getLifeRemainingInPercentage() >= 0) {
                                        fieldsStrPart2.append(", <font color='" + color + "'>");
                                        fieldsStrPart2.append(invertedLifeStr);
                                        fieldsStrPart2.append("%</font> ");
                                        fieldsStrPart2.append(context.getString(R.string.remaining));
                                    } else {
                                        fieldsStrPart2.append(", <font color='" + color + "'>");
                                        fieldsStrPart2.append(context.getString(R.string.expired));
                                        fieldsStrPart2.append("</font> ");
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ExceptionHelper.logException(ex);
                        }
                    }
                // 2005: image field type, holds ';'-separated paths
                } else if (mViewModel.entryIdFieldToIdTypeMap.get(idField) == 2005) {
                    // Image paths go to the row's image list instead of the text, and
                    // process=false keeps them out of the field string.
                    String imagePathsStr = entryData.getFields().get(y).getValue();
                    // Paths of an earlier image field of the same entry are kept.
                    List<String> imagePaths = new ArrayList<>();
                    if (grouppedDOperationHistory.getEntryImagesList() != null)
                        imagePaths.addAll(grouppedDOperationHistory.getEntryImagesList());
                    imagePaths.addAll(Arrays.asList(imagePathsStr.split(";")));
                    grouppedDOperationHistory.setEntryImagesList(imagePaths);
                    process = false;
                } else {
                    fieldsName = mViewModel.nomEntryFieldsMap.get(idField);
                }

                if (process) {
                    if (fieldsStr.length() > 0) { //add unless first listed
                        fieldsStr.append(", ");
                    }
                    fieldsStr.append(fieldsName);
                    fieldsStr.append(": ");
                    // The value is escaped, as getView parses the text as HTML.
                    fieldsStr.append(fieldsValue == null ? null : Html.escapeHtml(fieldsValue));
                    fieldsStr.append(fieldsStrPart2);
                }
            }
            grouppedDOperationHistory.setTagsStr(str.toString());
            grouppedDOperationHistory.setFieldsStr(fieldsStr.toString());

            // Non-move entries become rows immediately. Moves arrive as two entries, one per
            // location, and are merged below.
            if (entryData.getOperationType() != 3) {
                grouppedEntriesList.add(grouppedDOperationHistory);
            } else {
                // Two consecutive moves merge only when their absolute totals and raw added
                // strings match. Otherwise the newer entry gets its own row and replaces
                // prevEntry.
                if (prevEntry != null && Math.abs(entryData.getTotal()) == Math.abs(prevEntry.getTotal()) && entryData.getAdded().equals(prevEntry.getAdded())) {
                    String fromLocation;
                    String toLocation;
                    // The negative half is the source. For example, totals of +5 then -5 at the
                    // same time give from = the -5 entry's location and to = the +5 entry's
                    // location, and the raw entry is the +5 one.
                    if (entryData.getTotal() < 0) { // entryData is from and prevEntry is to
                        fromLocation = mViewModel.nomLocationsBiMap.get(entryData.getIdLocation());
                        toLocation = mViewModel.nomLocationsBiMap.get(prevEntry.getIdLocation());
                        // The date, tag and field text were built from the current entry and stay
                        // that way even when the raw entry switches to prevEntry.
                        grouppedDOperationHistory.setRawEntry(prevEntry);
                    } else {
                        // prevEntry is from and entryData is to
                        fromLocation = mViewModel.nomLocationsBiMap.get(prevEntry.getIdLocation());
                        toLocation = mViewModel.nomLocationsBiMap.get(entryData.getIdLocation());
                        grouppedDOperationHistory.setRawEntry(entryData);
                    }

                    grouppedDOperationHistory.setFromLocation(fromLocation);
                    grouppedDOperationHistory.setToLocation(toLocation);

                    grouppedEntriesList.remove(prevRow);
                    grouppedEntriesList.add(grouppedDOperationHistory);

                    prevEntry = null;
                    prevRow = null;
                } else {
                    grouppedEntriesList.add(grouppedDOperationHistory);
                    prevEntry = entryData;
                    prevRow = grouppedDOperationHistory;
                }
            }
        }
        return grouppedEntriesList;
    }

    /**
     * Caches a row's child views in the row's tag. imagesLl may be null, which getView checks
     * before adding image links.
     */
    static class ViewHolder {
        TextView dateTv;
        TextView locationTv;
        TextView quantityTv;
        TextView fieldsTv;
        ImageView typeIv;
        TextView tagsTv;
        TextView productName;
        LinearLayout imagesLl;
        View menuIv;
    }
}
