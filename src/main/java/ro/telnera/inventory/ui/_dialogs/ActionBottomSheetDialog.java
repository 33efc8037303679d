/*
 * Shows a bottom sheet with an optional title and a vertical list of actions, and reports the
 * tapped action. A caller builds it with newInstance, which stores the title and items in the
 * fragment arguments, and then registers a Listener. onViewCreated reads the arguments back and
 * hands the items to ActionAdapter. The adapter's click callback forwards the item to the Listener
 * and then dismisses the sheet. ActionItem is Parcelable so the list can travel inside the
 * arguments Bundle.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;

public class ActionBottomSheetDialog extends BaseBottomSheetDialogFragment {

    public static final String TAG = "ActionBottomSheetDialog";
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_ITEMS = "arg_items";

    @BindView(R.id.action_sheet_title_tv)
    TextView titleTv;

    @BindView(R.id.action_sheet_recycler)
    RecyclerView recyclerView;

    /**
     * Not kept in the arguments, so it is lost if the fragment is recreated; when null, a tap only
     * dismisses the sheet.
     */
    private Listener listener;

    /**
     * Storing the items in the arguments rather than a field lets the system restore them when it
     * recreates the fragment.
     */
    public static ActionBottomSheetDialog newInstance(String title, ArrayList<ActionItem> items) {
        ActionBottomSheetDialog bottomSheet = new ActionBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putParcelableArrayList(ARG_ITEMS, items);
        bottomSheet.setArguments(args);
        return bottomSheet;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_action_bottom_sheet, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts empty so that missing arguments or a missing item list show an empty sheet
        // instead of failing.
        String title = null;
        List<ActionItem> items = new ArrayList<>();
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            ArrayList<ActionItem> sourceItems = getArguments().getParcelableArrayList(ARG_ITEMS);
            if (sourceItems != null) {
                items.addAll(sourceItems);
            }
        }

        // Both null and "" hide the title view, so no empty header space is left.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The callback notifies the listener before dismissing, and dismiss runs whether or not a
        // listener is set.
        recyclerView.setAdapter(new ActionAdapter(items, item -> {
            if (listener != null) {
                listener.onActionSelected(item);
            }
            dismiss();
        }));
    }

    public interface Listener {
        void onActionSelected(ActionItem actionItem);
    }

    /**
     * One row of the sheet: an id the caller uses to tell actions apart, an optional icon resource
     * and a label.
     */
    public static class ActionItem implements Parcelable {

        public static final Parcelable.Creator<ActionItem> CREATOR = new Parcelable.Creator<ActionItem>() {
            @Override
            public ActionItem createFromParcel(Parcel source) {
                return new ActionItem(source);
            }

            @Override
            public ActionItem[] newArray(int size) {
                return new ActionItem[size];
            }
        };

        private final int id;
        private final int iconResId;
        private final String title;

        public ActionItem(int id, int iconResId, String title) {
            this.id = id;
            this.iconResId = iconResId;
            this.title = title;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: id, iconResId, title.
         * Changing one order without the other mixes up the values.
         */
        protected ActionItem(Parcel in) {
            this.id = in.readInt();
            this.iconResId = in.readInt();
            this.title = in.readString();
        }

        public int getId() {
            return id;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor's read order.
            dest.writeInt(this.id);
            dest.writeInt(this.iconResId);
            dest.writeString(this.title);
        }
    }

    /**
     * Renders the item list the dialog passes in, keeping that list itself, and reports taps
     * through OnActionClickListener.
     */
    private static class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {

        interface OnActionClickListener {
            void onActionClick(ActionItem actionItem);
        }

        private final List<ActionItem> items;
        private final OnActionClickListener listener;

        ActionAdapter(List<ActionItem> items, OnActionClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_action_sheet, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
            ActionItem item = items.get(position);
            holder.titleTv.setText(item.getTitle());
            // An iconResId of 0 means "no icon". Both branches set visibility because holders are
            // reused: a row that reuses a holder that had an icon must hide it again.
            if (item.getIconResId() != 0) {
                holder.iconIv.setVisibility(View.VISIBLE);
                holder.iconIv.setImageResource(item.getIconResId());
            } else {
                holder.iconIv.setVisibility(View.GONE);
            }
            // Replaced on every bind so that a reused holder reports its current item, not the one
            // it showed before.
            holder.itemView.setOnClickListener(v -> listener.onActionClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up both child views once per holder, so binding does not search the row layout
         * again.
         */
        static class ActionViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;
            TextView titleTv;

            ActionViewHolder(@NonNull View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.action_sheet_icon_iv);
                titleTv = itemView.findViewById(R.id.action_sheet_item_title_tv);
            }
        }
    }
}
