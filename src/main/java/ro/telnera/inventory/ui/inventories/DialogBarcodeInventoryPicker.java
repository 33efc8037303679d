/*
 * Shows a bottom sheet with an optional title, an optional message and a tappable list of
 * inventories, and reports the one tapped. Callers build it with newInstance, which packs
 * everything into the fragment arguments, and may attach a Listener with setListener. When the
 * view is created, onViewCreated reads the arguments back, hides empty text views and hands a copy
 * of the items to BarcodeInventoryAdapter. A tap on a row forwards the item to the Listener if one
 * is set and then always dismisses the sheet.
 */
package ro.telnera.inventory.ui.inventories;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseBottomSheetDialogFragment;

public class DialogBarcodeInventoryPicker extends BaseBottomSheetDialogFragment {

    public static final String TAG = "DialogBarcodeInventoryPicker";

    /**
     * Argument keys: newInstance writes and onViewCreated reads under these same four keys, so a
     * renamed key must change on both sides.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_ITEMS = "arg_items";
    private static final String ARG_TITLE_COLOR = "arg_title_color";

    /**
     * Assigned by DialogBarcodeInventoryPicker_ViewBinding from the inflated view and nulled by
     * its unbind; in the shown code they are read only in onViewCreated.
     */
    @BindView(R.id.barcode_inventory_picker_title_tv)
    TextView titleTv;
    @BindView(R.id.barcode_inventory_picker_message_tv)
    TextView messageTv;
    @BindView(R.id.barcode_inventory_picker_recycler)
    RecyclerView recyclerView;

    /**
     * Held only on this instance and never put in the arguments, so a fragment the system
     * recreates from its arguments starts with no listener; with a null listener a tap just
     * dismisses.
     */
    private Listener listener;

    /**
     * Everything the view needs goes into the argument Bundle rather than fields, so it survives
     * recreation; the items travel as Parcelables through BarcodeInventoryItem.CREATOR. A
     * titleColor of 0 means keep the layout's own title color.
     */
    public static DialogBarcodeInventoryPicker newInstance(String title,
                                                           String message,
                                                           ArrayList<BarcodeInventoryItem> items,
                                                           int titleColor) {
        DialogBarcodeInventoryPicker dialog = new DialogBarcodeInventoryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putParcelableArrayList(ARG_ITEMS, items);
        args.putInt(ARG_TITLE_COLOR, titleColor);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates view creation to the base class, naming this dialog's layout resource.
        return super.onCreateView(R.layout.dialog_barcode_inventory_picker,
                inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults when no arguments were set: both texts null so both views get hidden, no color
        // override, and an empty list.
        String title = null;
        String message = null;
        int titleColor = 0;
        ArrayList<BarcodeInventoryItem> items = new ArrayList<>();

        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            message = getArguments().getString(ARG_MESSAGE);
            titleColor = getArguments().getInt(ARG_TITLE_COLOR, 0);
            // The entries are copied into a fresh ArrayList, and a missing entry leaves that list
            // empty rather than null, so the adapter always receives a non-null list.
            ArrayList<BarcodeInventoryItem> extraItems = getArguments().getParcelableArrayList(ARG_ITEMS);
            if (extraItems != null) {
                items.addAll(extraItems);
            }
        }

        // TextUtils.isEmpty treats null and zero-length text alike, so either one removes the
        // title view from the layout instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            // 0 is the no-override marker from newInstance, so a color whose int value is 0 cannot
            // be applied this way.
            if (titleColor != 0) {
                titleTv.setTextColor(titleColor);
            }
        }

        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(message);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener runs before dismiss, and dismiss runs whether or not a listener is set.
        recyclerView.setAdapter(new BarcodeInventoryAdapter(items, item -> {
            if (listener != null) {
                listener.onInventorySelected(item);
            }
            dismiss();
        }));
    }

    /**
     * Receives the BarcodeInventoryItem of the tapped row, just before the sheet is dismissed.
     */
    public interface Listener {
        void onInventorySelected(BarcodeInventoryItem item);
    }

    /**
     * Immutable row model that travels through the argument Bundle: an inventory id, a title and a
     * subtitle that rows hide when it is null or empty.
     */
    public static class BarcodeInventoryItem implements Parcelable {
        public static final Creator<BarcodeInventoryItem> CREATOR = new Creator<BarcodeInventoryItem>() {
            @Override
            public BarcodeInventoryItem createFromParcel(Parcel in) {
                return new BarcodeInventoryItem(in);
            }

            @Override
            public BarcodeInventoryItem[] newArray(int size) {
                return new BarcodeInventoryItem[size];
            }
        };

        private final int inventoryId;
        private final String title;
        private final String subtitle;

        public BarcodeInventoryItem(int inventoryId, String title, String subtitle) {
            this.inventoryId = inventoryId;
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Reads in exactly the order writeToParcel writes (int, then two strings); changing one
         * side without the other would shift every value read.
         */
        protected BarcodeInventoryItem(Parcel in) {
            inventoryId = in.readInt();
            title = in.readString();
            subtitle = in.readString();
        }

        public int getInventoryId() {
            return inventoryId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public int describeContents() {
            // 0 declares that the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(inventoryId);
            dest.writeString(title);
            dest.writeString(subtitle);
        }
    }

    /**
     * Binds the list into item_barcode_inventory_picker rows and reports taps through its own
     * OnItemClickListener, which the dialog supplies; it keeps the list reference it is given and
     * never changes it.
     */
    private static class BarcodeInventoryAdapter extends RecyclerView.Adapter<BarcodeInventoryAdapter.BarcodeInventoryViewHolder> {

        interface OnItemClickListener {
            void onItemClick(BarcodeInventoryItem item);
        }

        private final List<BarcodeInventoryItem> items;
        private final OnItemClickListener listener;

        BarcodeInventoryAdapter(List<BarcodeInventoryItem> items, OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public BarcodeInventoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the row's layout params resolve against it.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_barcode_inventory_picker, parent, false);
            return new BarcodeInventoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BarcodeInventoryViewHolder holder, int position) {
            BarcodeInventoryItem item = items.get(position);
            holder.titleTv.setText(item.getTitle());

            // Rows are recycled, so both branches set visibility; without the VISIBLE branch a
            // reused row could keep a subtitle hidden that it needs.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                holder.subtitleTv.setVisibility(View.GONE);
            } else {
                holder.subtitleTv.setVisibility(View.VISIBLE);
                holder.subtitleTv.setText(item.getSubtitle());
            }

            // The lambda captures this position's item, and each bind replaces it, so a recycled
            // holder never reports a previous row.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(item));

            // Hides the divider under the last row only: with 3 items, position 2 has none while 0
            // and 1 show it. It is reset to VISIBLE for the same recycling reason as the subtitle.
            if (position == getItemCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's three views once per holder, so binding does not repeat findViewById.
         */
        static class BarcodeInventoryViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView subtitleTv;
            View dividerView;

            BarcodeInventoryViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.barcode_inventory_picker_item_title_tv);
                subtitleTv = itemView.findViewById(R.id.barcode_inventory_picker_item_subtitle_tv);
                dividerView = itemView.findViewById(R.id.barcode_inventory_picker_divider);
            }
        }
    }
}
