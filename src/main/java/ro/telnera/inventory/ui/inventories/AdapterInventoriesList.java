/*
 * Binds a list of inventory groups to an expandable list, where each group may hold child
 * inventories. Every inventory gets one row showing its name, date, type label, shared or local
 * status, status message and favorite marker. Only the inventory whose id equals
 * expandedIdInventory shows a dashboard of cards under its row. doShowHideDetails builds those
 * cards each time that row is bound, and records the opened inventory and its container so
 * refreshCurrentlyOpenedInventoryDashboard can later rebuild just the stats card. The cards load
 * data through view model Singles on the io scheduler, deliver results on the main thread and
 * register with the activity's disposable container. Taps either go out through the IInventoryList
 * callbacks or the activity's navigation methods, or change adapter state, persist it and call
 * notifyDataSetChanged to rebind.
 */
package ro.telnera.inventory.ui.inventories;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.exceptions.ExceptionInventoryDoesNotHaveAMinStockField;
import ro.telnera.inventory.data.model.pojo.OneInventoryGroup;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Implements View.OnClickListener only for the menu icons, which register this adapter as their
 * listener on every bind.
 */
public class AdapterInventoriesList extends BaseExpandableListAdapter
    implements View.OnClickListener {

    /**
     * Holds the caller's list itself, not a copy, so edits the caller makes show up after
     * notifyDataSetChanged. Group positions index straight into it.
     */
    private final ArrayList<OneInventoryGroup> inventoryData;
    private final BaseActivity activity;
    /**
     * Dashboard container of the row last bound as expanded. doShowHideDetails sets it and
     * refreshCurrentlyOpenedInventoryDashboard reads it. It stays null until an expanded row has
     * been bound.
     */
    private LinearLayout currentOpenedInventoryDashboardLl = null;
    /**
     * Id of the inventory whose dashboard is open. 0 means none is open, and toggling the open row
     * sets it to 0.
     */
    private int expandedIdInventory;
    /**
     * Id of the favorite inventory, read from shared preferences. Clearing the favorite writes -1
     * here and to the preference.
     */
    private int selectedFavoriteInventory;
    private InventoryListViewModel inventoryListViewModel;
    /**
     * Scratch field for the date parsed during a bind. Group and child binds share it.
     */
    private Date sdfDate;
    private OneInventoryGroup tempGroup;
    /**
     * Color state lists are built once in the constructor, so each bind only applies them.
     */
    private ColorStateList veryLightMarron, primaryDarkStateList, redColorStateList, veryLightGreenStateList;
    private int whiteColor;
    private int grayLightColor;
    /**
     * Icons are loaded once in the constructor, and the type and status labels reuse these same
     * instances on every row that shows them.
     */
    Drawable inDrawable, outDrawable, moveDrawable, localDrawable, sharedDrawable, stockTakeDrawable,
        stockManagementDrawable;
    /**
     * Host callbacks for the products button, the menu icon and the authenticate card's button.
     */
    private IInventoryList iInventoryList;
    int primaryColorDark, orangeDarkColor;
    /**
     * Stores references and preloads colors and icons. The favorite id is read from preferences
     * only here, so later changes reach the adapter only through setSelectedFavoriteInventory.
     */
    public AdapterInventoriesList(BaseActivity act, ArrayList<OneInventoryGroup> tData,
                                  int expandedId, InventoryListViewModel viewModel,
                                  IInventoryList iInventoryListL) {
        activity = act;
        iInventoryList = iInventoryListL;
        inventoryData = tData;
        expandedIdInventory = expandedId;
        inventoryListViewModel = viewModel;

        selectedFavoriteInventory = SharedPreferencesHelper.getInt(activity, C.T, "SP_FAVORITE_INVENTORY");

        veryLightMarron = ColorStateList.valueOf(activity.getResources().getColor(R.color.marronPrimaryLight));
        primaryDarkStateList = ColorStateList.valueOf(activity.getResources().getColor(R.color.greenSecondaryNeutral));
        redColorStateList = ColorStateList.valueOf(activity.getResources().getColor(R.color.redThirdMediumNeutral));
        veryLightGreenStateList = ColorStateList.valueOf(activity.getResources().getColor(R.color.greenSixthLight));
        primaryColorDark = ContextCompat.getColor(activity, R.color.greenThirdDark);
        orangeDarkColor = ContextCompat.getColor(activity, R.color.orangeSecondaryDark);
        whiteColor = ContextCompat.getColor(activity, R.color.white);
        grayLightColor = ContextCompat.getColor(activity, R.color.gray100);

        inDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_in_list);
        outDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_out_list);
        moveDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_move_in_list);
        localDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_database);
        sharedDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_shared);
        stockTakeDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_stocktake);
        stockManagementDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_stockmanagement);

    }

    public int getSelectedFavoriteInventory() {
        return selectedFavoriteInventory;
    }

    /**
     * Lets the host change the favorite id. Rows show the change only after the list is rebound.
     */
    public void setSelectedFavoriteInventory(int selectedFavoriteInventory) {
        this.selectedFavoriteInventory = selectedFavoriteInventory;
    }

    /**
     * Rebuilds only the general stats card of the open dashboard. It relies on doShowHideDetails
     * having cleared the container and added that card first, at index 0. Removing and re-adding
     * at index 0 therefore keeps the other cards and their order. It does nothing until an
     * expanded row has been bound and the view model has an opened inventory.
     */
    public void refreshCurrentlyOpenedInventoryDashboard () {
        if (currentOpenedInventoryDashboardLl != null && inventoryListViewModel.openedInventory != null) {
            currentOpenedInventoryDashboardLl.removeViewAt(0);
            View dashboardCard = activity.getLayoutInflater().inflate(
                R.layout.layout_inventory_dashboard_general_stats, currentOpenedInventoryDashboardLl,
                false);
            populateDashboardGeneralStatsFromDb(dashboardCard, inventoryListViewModel.openedInventory);
            currentOpenedInventoryDashboardLl.addView(dashboardCard, 0);
        }
    }

    @Override
    public int getGroupCount() {
        return inventoryData.size();
    }

    @Override
    public int getChildrenCount(int groQpPosition) {
        // A null child list counts as zero children, so such a group shows none.
        if (inventoryData.get(groQpPosition).getChildren() != null) {
            return inventoryData.get(groQpPosition).getChildren().size();
        }
        return 0;
    }

    @Override
    public OneInventoryGroup getGroup(int groupPosition) {
        return inventoryData.get(groupPosition);
    }

    @Override
    public NomInventories getChild(int groupPosition, int childPosition) {
        return inventoryData.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group's id is its own inventory id. Child ids work the same way.
        return inventoryData.get(groupPosition).getNomInventories().getIdNomInventory();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return inventoryData.get(groupPosition).getChildren().get(childPosition).getIdNomInventory();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_oneinventory, parent, false);

            holder = new ViewHolder();
            holder.mainCl = view.findViewById(R.id.mainCl);
            holder.nameTv = (TextView) view.findViewById(R.id.oneinventory_name_tv);
            holder.dateTv = (TextView) view.findViewById(R.id.oneinventory_date_tv);
            holder.inventoryTypeTv = view.findViewById(R.id.inventoryTypeTv);
            holder.menuIv = view.findViewById(R.id.menuIv);
            holder.favoriteIv = view.findViewById(R.id.favoriteIv);
            holder.statusTv = view.findViewById(R.id.oneinventory_status_tv);
            holder.messageTv = view.findViewById(R.id.oneinventory_message_tv);
            holder.showHideDetailsTv = view.findViewById(R.id.showHideDetailsTv);
            holder.productListBtn = view.findViewById(R.id.productListBtn);
            holder.inventoryDashboardLl = view.findViewById(R.id.inventoryDashboardLl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 'group' is the parent OneInventoryGroup object (not a child)
        OneInventoryGroup group = inventoryData.get(groupPosition);
        tempGroup = group;
        final NomInventories nomInventories = group.getNomInventories();

        // The menu icon carries the inventory id as its tag. onMenuClicked receives only the view,
        // so the tag is how it can tell which inventory was tapped.
        holder.menuIv.setOnClickListener(this);
        holder.productListBtn.setOnClickListener(v -> iInventoryList.onSeeProductsClicked(nomInventories));
        holder.menuIv.setTag(nomInventories.getIdNomInventory());

        // Only the favorite row shows the icon, set to the selected image. On every other row the
        // icon is hidden, so it serves only as a control to clear the favorite.
        if (selectedFavoriteInventory == nomInventories.getIdNomInventory()) {
            holder.favoriteIv.setImageResource(R.drawable.icon_favorite_selected);
            holder.favoriteIv.setVisibility(View.VISIBLE);
        }
        else {
            holder.favoriteIv.setVisibility(View.GONE);
        }

        // Reset before parsing, so a failed parse leaves the date blank instead of keeping the
        // date of the row bound before.
        sdfDate = null;
        try {
            // Any exception from parsing is logged and swallowed, and the row still binds with an
            // empty date.
            sdfDate = DateFormatter.sdfDate.parse(nomInventories.getInventoryDate());
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        holder.nameTv.setText(nomInventories.getName());
        if (sdfDate != null) {
            holder.dateTv.setText(DateFormatter.operationDateFormatNoHour.format(sdfDate));
        } else {
            holder.dateTv.setText("");
        }
        // Type 2 gets the red stock-take label. Any other type value gets the stock-management
        // label. Each branch sets the matching icon and tints it with the text color.
        if (nomInventories.getType() == 2) {
            holder.inventoryTypeTv.setBackgroundTintList(veryLightMarron);
            holder.inventoryTypeTv.setTextColor(redColorStateList);
            holder.inventoryTypeTv.setText(activity.getString(R.string.stock_take));
            holder.inventoryTypeTv.setCompoundDrawablesWithIntrinsicBounds(stockTakeDrawable, null, null, null);
            holder.inventoryTypeTv.setCompoundDrawablePadding(8);
            holder.inventoryTypeTv.setCompoundDrawableTintList(redColorStateList);
        } else {
            holder.inventoryTypeTv.setBackgroundTintList(veryLightMarron);
            holder.inventoryTypeTv.setTextColor(primaryDarkStateList);
            holder.inventoryTypeTv.setText(activity.getString(R.string.stock_management));
            holder.inventoryTypeTv.setCompoundDrawablesWithIntrinsicBounds(stockManagementDrawable, null, null, null);
            holder.inventoryTypeTv.setCompoundDrawablePadding(8);
            holder.inventoryTypeTv.setCompoundDrawableTintList(primaryDarkStateList);
        }
        holder.nameTv.setSelected(true);


        // Status, message and dashboard are bound through the same helpers for group and child
        // rows.
        setStatusTv(holder.statusTv, nomInventories);
        setMessageTv(holder.messageTv, nomInventories);
        doShowHideDetails(holder.inventoryDashboardLl, holder.showHideDetailsTv, holder.mainCl, nomInventories);

        // Tapping details on the open row closes it by setting 0. On any other row it moves the
        // single open dashboard there. The choice is saved through userConfigSP, and
        // notifyDataSetChanged rebinds all rows so the previous dashboard collapses.
        holder.showHideDetailsTv.setOnClickListener(view2 -> {
            if (expandedIdInventory == nomInventories.getIdNomInventory()) {
                expandedIdInventory = 0;
            }
            else {
                expandedIdInventory = nomInventories.getIdNomInventory();
            }
            // Persist the currently expanded inventory
            activity.app.userConfigSP.setExpandedIdInventory(expandedIdInventory);
            notifyDataSetChanged();
        });

        // The icon is visible only on the favorite row, so tapping it clears the favorite. It
        // writes -1 to the preference and the field, shows the unset toast, records the event with
        // the value false, and rebinds the list to hide the icon.
        holder.favoriteIv.setOnClickListener(view1 -> {
            SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", -1);
            selectedFavoriteInventory = -1;
            Functions.t(activity, activity.getString(R.string.toast_favorite_unset));
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_INVENTORY_SET_TO",
                String.valueOf(false));
            notifyDataSetChanged();
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_oneinventory, parent, false);

            holder = new ViewHolder();
            holder.childDividerLl = view.findViewById(R.id.childDividerLl);
            holder.mainCl = view.findViewById(R.id.mainCl);
            holder.nameTv = (TextView) view.findViewById(R.id.oneinventory_name_tv);
            holder.dateTv = (TextView) view.findViewById(R.id.oneinventory_date_tv);
            holder.inventoryTypeTv = view.findViewById(R.id.inventoryTypeTv);
            holder.menuIv = view.findViewById(R.id.menuIv);
            holder.favoriteIv = view.findViewById(R.id.favoriteIv);
            holder.statusTv = view.findViewById(R.id.oneinventory_status_tv);
            holder.messageTv = view.findViewById(R.id.oneinventory_message_tv);
            holder.showHideDetailsTv = view.findViewById(R.id.showHideDetailsTv);
            holder.productListBtn = view.findViewById(R.id.productListBtn);
            holder.inventoryDashboardLl = view.findViewById(R.id.inventoryDashboardLl);

            holder.childDividerLl.setVisibility(View.VISIBLE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Children are read straight from their group's list. The list asks only for positions
        // within the count getChildrenCount reported.
        NomInventories nomInventories = inventoryData.get(groupPosition).getChildren().get(childPosition);

        if (selectedFavoriteInventory == nomInventories.getIdNomInventory()) {
            holder.favoriteIv.setImageResource(R.drawable.icon_favorite_selected);
            holder.favoriteIv.setVisibility(View.VISIBLE);
        }
        else {
            holder.favoriteIv.setVisibility(View.GONE);
        }

        holder.menuIv.setOnClickListener(this);
        holder.productListBtn.setOnClickListener(v -> iInventoryList.onSeeProductsClicked(nomInventories));
        holder.menuIv.setTag(nomInventories.getIdNomInventory());

        try {
            sdfDate = DateFormatter.sdfDate.parse(nomInventories.getInventoryDate());
        } catch (ParseException e) {
            ExceptionHelper.logException(e);
        }

        holder.nameTv.setText(nomInventories.getName());
        if (sdfDate != null) {
            holder.dateTv.setText(DateFormatter.operationDateFormatNoHour.format(sdfDate));
        } else {
            holder.dateTv.setText("");
        }
        holder.nameTv.setSelected(true);

        // Type 2 gets the stock-take label and any other type the stock-management label, with the
        // same colors as on group rows.
        if (nomInventories.getType() == 2) {
            holder.inventoryTypeTv.setBackgroundTintList(veryLightMarron);
            holder.inventoryTypeTv.setTextColor(redColorStateList);
            holder.inventoryTypeTv.setText(activity.getString(R.string.stock_take));
        } else {
            holder.inventoryTypeTv.setBackgroundTintList(veryLightMarron);
            holder.inventoryTypeTv.setTextColor(primaryDarkStateList);
            holder.inventoryTypeTv.setText(activity.getString(R.string.stock_management));
        }

        setStatusTv(holder.statusTv, nomInventories);
        setMessageTv(holder.messageTv, nomInventories);
        doShowHideDetails(holder.inventoryDashboardLl, holder.showHideDetailsTv, holder.mainCl, nomInventories);

        // Same toggle as on group rows. Groups and children share expandedIdInventory, so opening
        // a child dashboard closes any open group dashboard and the other way round.
        holder.showHideDetailsTv.setOnClickListener(view2 -> {
            if (expandedIdInventory == nomInventories.getIdNomInventory()) {
                expandedIdInventory = 0;
            } else {
                expandedIdInventory = nomInventories.getIdNomInventory();
            }
            // Persist the currently expanded inventory
            activity.app.userConfigSP.setExpandedIdInventory(expandedIdInventory);
            notifyDataSetChanged();
        });

        // Same clear-favorite action as on group rows.
        holder.favoriteIv.setOnClickListener(view1 -> {
            SharedPreferencesHelper.putInt(activity, C.T, "SP_FAVORITE_INVENTORY", -1);
            selectedFavoriteInventory = -1;
            Functions.t(activity, activity.getString(R.string.toast_favorite_unset));
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_INVENTORY_SET_TO",
                String.valueOf(false));
            notifyDataSetChanged();
        });

        return view;
    }

    /**
     * Collapses the row unless it is the expanded one. For the expanded row, it records the
     * inventory as the view model's openedInventory and keeps its container for later refreshes,
     * then rebuilds the cards. The stats card always comes first. The authenticate card follows
     * when no user is signed in. Type 1 inventories add the low stock card and, when signed in,
     * the sharing card. For example, a type 1 inventory with a signed-in user gets stats, low
     * stock and sharing, while a type 2 inventory with no user gets stats and authenticate.
     */
    private void doShowHideDetails(LinearLayout inventoryDashboardLl, TextView showHideDetailsTv,
                                   ConstraintLayout mainCl,
                                   NomInventories nomInventories) {
        if (nomInventories.getIdNomInventory() != expandedIdInventory) {
            inventoryDashboardLl.setVisibility(View.GONE);
            showHideDetailsTv.setText(R.string.show_details);
            showHideDetailsTv.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(activity, R.drawable.arrow_down), null, null, null);
            mainCl.setBackgroundColor(whiteColor);
        } else {
            inventoryListViewModel.openedInventory = nomInventories;
            currentOpenedInventoryDashboardLl = inventoryDashboardLl;
            mainCl.setBackgroundColor(grayLightColor);
            showHideDetailsTv.setText(R.string.hide_details);
            showHideDetailsTv.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(activity, R.drawable.arrow_up), null, null, null);

            // Cleared first because a recycled row may already hold cards. This also puts the
            // stats card at index 0, where refreshCurrentlyOpenedInventoryDashboard expects it.
            inventoryDashboardLl.removeAllViews();
            inventoryDashboardLl.setVisibility(View.VISIBLE);

            // Load the general stats card
            View dashboardCard = activity.getLayoutInflater().inflate(
                R.layout.layout_inventory_dashboard_general_stats, inventoryDashboardLl,
                false);
            populateDashboardGeneralStatsFromDb(dashboardCard, nomInventories);
            inventoryDashboardLl.addView(dashboardCard);

            // Signed in means the Firebase auth user id is non-empty. The flag is used again below
            // to choose between the authenticate card and the sharing card.
            int isWhoamiFilled = Functions.getFirebaseAuthUserId().length() > 0 ? 1 : 0; // 1: is logged in
            if (isWhoamiFilled == 0) {
                // Load the authenticate card
                dashboardCard = activity.getLayoutInflater().inflate(
                    R.layout.layout_inventory_dashboard_authenticate, inventoryDashboardLl,
                    false);
                populateDashboardAuthenticateCard(dashboardCard, nomInventories);
                inventoryDashboardLl.addView(dashboardCard);
            }

            if (nomInventories.getType() == 1) {
                // Load the set low stock card
                dashboardCard = activity.getLayoutInflater().inflate(
                    R.layout.layout_inventory_dashboard_low_stock, inventoryDashboardLl,
                    false);
                populateDashboardLowStockCard(dashboardCard, nomInventories);
                inventoryDashboardLl.addView(dashboardCard);

                if (isWhoamiFilled != 0) {
                    // Load the share card unlocked
                    dashboardCard = activity.getLayoutInflater().inflate(
                        R.layout.layout_inventory_dashboard_sharing, inventoryDashboardLl,
                        false);
                    populateDashboardSharedUsers(dashboardCard, nomInventories);
                    inventoryDashboardLl.addView(dashboardCard);
                }

            }

        }
    }

    /**
     * Shows the shared label when the inventory has a non-empty Firebase inventory id, and the
     * local label when that id is null or empty. Both branches set text, icon, background tint,
     * text color, padding, icon tint and visibility, so a recycled view never keeps the other
     * branch's look.
     */
    private void setStatusTv(TextView statusTv, NomInventories nomInventories) {
        if (nomInventories.getIdNomInventoryFb() != null && nomInventories.getIdNomInventoryFb().length() > 0) {
            statusTv.setText(activity.getString(R.string.shared_inventory));
            statusTv.setCompoundDrawablesWithIntrinsicBounds(sharedDrawable,null,null,null);
            statusTv.setBackgroundTintList(veryLightGreenStateList);
            statusTv.setTextColor(primaryColorDark);
            statusTv.setCompoundDrawablePadding(10);
            statusTv.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColorDark));
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setText(R.string.local_inventory);
            statusTv.setCompoundDrawablesWithIntrinsicBounds(localDrawable,null,null,null);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setBackgroundTintList(veryLightMarron);
            statusTv.setTextColor(orangeDarkColor);
            statusTv.setCompoundDrawablePadding(10);
            statusTv.setCompoundDrawableTintList(ColorStateList.valueOf(orangeDarkColor));
        }
    }

    /**
     * Status 255 or 5 shows the reshare warning, 6 shows the no-access warning, and any other
     * value hides the message. Both warnings use the red primary color.
     */
    private void setMessageTv(TextView messageTv, NomInventories nomInventories) {
        if (nomInventories.getStatus() == 255 || nomInventories.getStatus() == 5) {
            messageTv.setText(R.string.message_need_to_reshare_this_inv);
            messageTv.setTextColor(activity.getResources().getColor(R.color.redPrimary));
            messageTv.setVisibility(View.VISIBLE);
        } else if (nomInventories.getStatus() == 6) {
            messageTv.setText(R.string.message_no_access_to_the_shared_inventory);
            messageTv.setTextColor(activity.getResources().getColor(R.color.redPrimary));
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the stats card asynchronously. It zips a product count with the last transactions so
     * both arrive in one main-thread callback, then shows the counted share and up to two recent
     * transactions. The card's progress bar shows on subscribe and hides on success or error
     * through doOnEvent. Errors are only logged. The subscription goes into the activity's
     * disposable container rather than being kept by the adapter.
     */
    private void populateDashboardGeneralStatsFromDb(View dashboardCard, NomInventories nomInventories) {
        TextView countedTv = dashboardCard.findViewById(R.id.countedProgressTv);
        ProgressBar countedProgressPb = dashboardCard.findViewById(R.id.countedProgressPb);
        ProgressBar mainPb = dashboardCard.findViewById(R.id.mainPb);
        LinearLayout lastTransactionsLl = dashboardCard.findViewById(R.id.lastTransactionsLl);
        TextView seeAllTv = dashboardCard.findViewById(R.id.seeAllTv);

        // The see-all link opens the product list on its entries tab for this inventory.
        seeAllTv.setOnClickListener(v -> {
            activity.navigateToProductListActivityEntriesTab(nomInventories);
        });

        // Starts as the entries count and is replaced for type 1, which counts products with stock
        // instead. Only the chosen Single is zipped.
        Single<Integer> productCountSingle = inventoryListViewModel.getNumOfProductsWithEntries(nomInventories);
        if (nomInventories.getType() == 1) {
            productCountSingle = inventoryListViewModel.getNumOfProductsWithStock(nomInventories);
        }
        Single<List<OneTransactionToDisplay>> lastTransactionsSingle = inventoryListViewModel
            .getLastTransactions(nomInventories);

        activity.getmDisposable().add(
            Single.zip(productCountSingle, lastTransactionsSingle, Pair::new)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                mainPb.setVisibility(View.VISIBLE);
            })
            .doOnEvent((pair, throwable) -> {
                mainPb.setVisibility(View.GONE);
            })
            .subscribe(pair -> {
            int counted = pair.first;
            List<OneTransactionToDisplay> lastTransactions = pair.second;
            // Percentage of all products in the inventory, rounded. For example, 3 of 12 products
            // gives 3 / 12 = 0.25, times 100 = 25, which also sets the progress bar.
            int countedInPercentage = Math.round(
                ((float)counted / (float)nomInventories.getProductCount() ) * 100);

            // Type 1 uses the with-stock wording and other types use the counted wording. Both
            // format the count and the product total.
            if (nomInventories.getType() == 1) {
                countedTv.setText(activity.getString(R.string.x_with_stock_of_x_products_in_total,
                    counted, nomInventories.getProductCount()));
            } else {
                countedTv.setText(activity.getString(R.string.x_counted_of_x_products_in_total,
                    counted, nomInventories.getProductCount()));
            }
            countedProgressPb.setProgress(countedInPercentage);

            // Drops any children left in the container before the transactions are appended.
            lastTransactionsLl.removeAllViews();

            // The see-all link is hidden when there are no transactions to open.
            if (lastTransactions.size() == 0) {
                seeAllTv.setVisibility(View.GONE);
            } else {
                seeAllTv.setVisibility(View.VISIBLE);
            }

            // Join the transactions to move into one
            List<OneTransactionToDisplay> joinedTransactions = new ArrayList<>();
            // Holds an unpaired type 3 row while the loop checks whether the next row is its other
            // leg. A move shows up as two consecutive type 3 rows of the same product with
            // opposite totals. A matched pair becomes one row whose location reads source, the
            // export_to text, then destination.
            OneTransactionToDisplay possibleSecondPartMovedOperation = null;


            // For example, take rows [type 3, -5 of A at L1; type 3, +5 of A at L2; type 1, 2 of
            // B]. The first is held. The second matches, since -5 equals -(+5) and the names
            // agree; its total is positive, so the held row's location becomes L1 export_to L2.
            // The third is added as it is, giving two rows.
            for (int transIndex = 0; transIndex < lastTransactions.size(); transIndex++) {
                OneTransactionToDisplay currentTransaction = lastTransactions.get(transIndex);
                if (possibleSecondPartMovedOperation == null) {
                    if (currentTransaction.getOperationType() != 3) {
                        joinedTransactions.add(currentTransaction);
                    } else {
                        possibleSecondPartMovedOperation = currentTransaction;
                    }
                } else {
                    // The legs match when the held leg's total is the negation of the current
                    // leg's total and the product names are equal. For example, a held -5 of the
                    // same product pairs with a current 5.
                    if (possibleSecondPartMovedOperation.getOperationType() == 3 &&
                        possibleSecondPartMovedOperation.getTotal() ==
                            -currentTransaction.getTotal() &&
                        possibleSecondPartMovedOperation.getProductName()
                            .equals(currentTransaction.getProductName()
                            )) {
                        // A negative current total makes the current leg the source, so its
                        // location goes first; otherwise the held leg is the source. The merged
                        // row keeps the held row's total, and its sign does not matter because
                        // quantities are shown as absolute values.
                        if (currentTransaction.getTotal() < 0) {
                            possibleSecondPartMovedOperation.setLocationName(currentTransaction.getLocationName() + " " +
                                activity.getString(R.string.export_to)
                                + " " + possibleSecondPartMovedOperation.getLocationName()
                            );
                        } else {
                            possibleSecondPartMovedOperation.setLocationName(possibleSecondPartMovedOperation.getLocationName() + " " +
                                activity.getString(R.string.export_to)
                                + " " + currentTransaction.getLocationName()
                            );
                        }
                        joinedTransactions.add(possibleSecondPartMovedOperation);
                        possibleSecondPartMovedOperation = null;
                    } else {
                        joinedTransactions.add(possibleSecondPartMovedOperation);
                        possibleSecondPartMovedOperation = null;

                        // If a type 3 row fails to match the held row, the held row is emitted
                        // and the new row is held as the start of a possible new pair.
                        if (currentTransaction.getOperationType() == 3) {
                            possibleSecondPartMovedOperation = currentTransaction;
                        } else {
                            joinedTransactions.add(currentTransaction);
                        }
                    }
                }
            }

            // A type 3 row still held when the loop ends has no partner and is shown on its own.
            if (possibleSecondPartMovedOperation != null) {
                joinedTransactions.add(possibleSecondPartMovedOperation);
            }

            // Reduce the number of transactions to display for dashboard
            List<OneTransactionToDisplay> displayTransactions = new ArrayList<>();
            // Keeps at most the first two joined rows, or fewer when fewer exist.
            if (joinedTransactions.size() > 0) {
                displayTransactions.add(joinedTransactions.get(0));
            }
            if (joinedTransactions.size() > 1) {
                displayTransactions.add(joinedTransactions.get(1));
            }

            // Each shown transaction gets its own inflated row, appended to the container in list
            // order.
            for (int transIndex = 0; transIndex < displayTransactions.size(); transIndex++) {

                OneTransactionToDisplay oneTransaction = displayTransactions.get(transIndex);
                View oneTransactionLayout = activity.getLayoutInflater().inflate(
                    R.layout.layout_dashboard_one_last_transaction, lastTransactionsLl, false);
                TextView descriptionTv = oneTransactionLayout.findViewById(R.id.descriptionTv);
                TextView timeAgoTv = oneTransactionLayout.findViewById(R.id.timeAgoTv);

                String lastUsername;
                String operationDescr;
                // Shown as an absolute value, so removals and either leg of a move print without a
                // minus sign.
                String formattedQty = NumberFormatter.formatDoubleNoGrouping(Math.abs(oneTransaction.getTotal()));
                // Null product name, location, unit and user become empty strings, so the text
                // below never holds the word null.
                String productName = oneTransaction.getProductNameOrSkuOrBarcode() == null ?
                    "" : oneTransaction.getProductNameOrSkuOrBarcode();
                String locationName = oneTransaction.getLocationName() == null ?
                    "" : oneTransaction.getLocationName();
                String muName = oneTransaction.getMuName() == null ?
                    "" : oneTransaction.getMuName();
                String lastUser = oneTransaction.getLastUser() == null ?
                    "" : oneTransaction.getLastUser();
                // A missing or empty unit name falls back to the generic units string.
                if (muName == null || muName.length() == 0) {
                    muName = activity.getString(R.string.units);
                }
                // Operation type 1 keeps this default icon with the added_to wording, and types 2
                // and 3 switch both icon and wording. Any other type keeps the default icon with
                // no wording.
                int drawableToUse = R.drawable.transaction_in_dashboard;

                if (oneTransaction.getOperationType() == 1) {
                    operationDescr = activity.getString(R.string.added_to);
                } else if (oneTransaction.getOperationType() == 2) {
                    operationDescr = activity.getString(R.string.removed_from);
                    drawableToUse = R.drawable.transaction_out_dashboard;
                } else if (oneTransaction.getOperationType() == 3) {
                    operationDescr = activity.getString(R.string.moved_from);
                    drawableToUse = R.drawable.transaction_move_dashboard;
                } else {
                    operationDescr = "";
                }

                // The '#' is only a placeholder character that the ImageSpan draws as the
                // operation icon. The text then reads quantity, unit, the 'of' word, product,
                // operation wording and location, separated by single spaces, so an empty part
                // leaves a double space.
                SpannableStringBuilder finalCS = new SpannableStringBuilder();
                String strToIsert = "#";
                finalCS.append(strToIsert);
                finalCS.setSpan(new ImageSpan(activity, drawableToUse),
                    0, strToIsert.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                finalCS.append(" ");
                strToIsert = formattedQty;
                finalCS.append(strToIsert);
                finalCS.append(" ");
                strToIsert = muName;
                finalCS.append(strToIsert);
                finalCS.append(" ");
                strToIsert = activity.getString(R.string.of);
                finalCS.append(strToIsert);
                finalCS.append(" ");
                strToIsert = productName;
                finalCS.append(strToIsert);
                finalCS.append(" ");
                strToIsert = operationDescr;
                finalCS.append(strToIsert);
                finalCS.append(" ");
                strToIsert = locationName;
                finalCS.append(strToIsert);

                descriptionTv.setText(finalCS);
                // The added timestamp is shown relative to now in abbreviated form at one-second
                // resolution. A parse failure is logged and leaves the time text as the layout had
                // it, while the description is already set.
                try {
                    String dateAddedStr = oneTransaction.getAdded();
                    Date dateAdded = DateFormatter.sdfDateTime.parse(dateAddedStr);
                    if (dateAdded != null) {
                        CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(
                            dateAdded.getTime(),
                            System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE);
                        lastUsername = "";
                        // The user is appended only when the stored value contains a space; any
                        // other value is left out.
                        if (lastUser.contains(" ")) {
                            lastUsername = " - " + lastUser;
                        }

                        timeAgoTv.setText(relativeDate + lastUsername);
                    }
                } catch (Exception e1) {
                    ExceptionHelper.logException(e1);
                }
                lastTransactionsLl.addView(oneTransactionLayout);

            }
        }, throwable -> {
            // An error from either zipped source ends up here and is only logged, leaving the card
            // with its layout defaults.
            ExceptionHelper.logException(throwable);
        }));
    }

    /**
     * Wires the authenticate card's button to the host's onLogInClicked.
     */
    public void populateDashboardAuthenticateCard(View dashboardCard, NomInventories nomInventories) {
            TextView authenticateBtn = dashboardCard.findViewById(R.id.authenticateBtn);

            // populate info
            authenticateBtn.setOnClickListener(v -> iInventoryList.onLogInClicked());
    }

    /**
     * Fills the sharing card. The lock icon reflects the view model's cached sync flag at bind
     * time. A tap re-reads the flag from userConfigSP before deciding: without sync the license
     * dialog opens with 2, offline shows the no-internet toast, otherwise the share screen opens.
     * An inventory without a Firebase id shows the no-users text; one with an id loads the users
     * who have access and lists them.
     */
    public void populateDashboardSharedUsers(View dashboardCard, NomInventories nomInventories) {
        TextView descriptionTv = dashboardCard.findViewById(R.id.descriptionTv);
        TextView shareBtn = dashboardCard.findViewById(R.id.shareBtn);
        View mainPb = dashboardCard.findViewById(R.id.mainPb);

        if (!inventoryListViewModel.isSync) {
            shareBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity, R.drawable.lock80), null);
        }

        shareBtn.setOnClickListener(view -> {
            inventoryListViewModel.isSync = activity.app.userConfigSP.isSync();
            if (!inventoryListViewModel.isSync) {
                DialogHelper.showFeatureNeedsLicenseDialog(activity, 2);
            } else {
                if (!Functions.isOnline(activity)) {
                    Functions.t(activity, activity.getString(R.string.toast_no_internet));
                } else {
                    activity.navigateToShareInventoryActivity(nomInventories);
                }
            }
        });

        final String idNomInventoryFb = nomInventories.getIdNomInventoryFb();
        if (idNomInventoryFb == null || idNomInventoryFb.length() == 0) {
            descriptionTv.setText(R.string.dashboard_share_card_no_users_description);
            shareBtn.setText(R.string.add_members);

        } else {
            activity.getmDisposable().add(inventoryListViewModel.getUsersWithSharedAccessToAnInventory(idNomInventoryFb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mainPb.setVisibility(View.VISIBLE);
                })
                .doOnEvent((list, throwable) -> {
                    mainPb.setVisibility(View.GONE);
                })
                .subscribe(list -> {
                    // Builds the shared_with heading followed by one bullet line per user. Two
                    // users, for example, give the heading and two lines, each starting with a
                    // bullet and a space.
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    String strToIsert;

                    strToIsert = activity.getString(R.string.shared_with);
                    text.append(strToIsert);

                    for (int x = 0; x < list.size(); x++) {
                        strToIsert = "\n" + "\u2022" + " ";
                        text.append(strToIsert);
                        strToIsert = list.get(x).getEmail();
                        text.append(strToIsert);

                        // Italicizes only the email just appended by spanning from the current
                        // length minus the email length to the end. For example, if the text is 20
                        // characters after an 8-character email, the span covers 12 to 20.
                        text.setSpan(new StyleSpan(Typeface.ITALIC),text.length() -
                                list.get(x).getEmail().length(),text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    descriptionTv.setText(text);
                    shareBtn.setText(R.string.manage_members);

                }, throwable -> {
                    // Errors are logged and their message is shown as a toast.
                    ExceptionHelper.logException(throwable);
                    Functions.t(activity, throwable.getMessage());
            }));
        }
    }

    /**
     * Fills the low stock card. The button first opens the plain product list, and the lock icon
     * appears when the cached flags show neither premium nor sync.
     */
    public void populateDashboardLowStockCard(View dashboardCard, NomInventories nomInventories) {
        TextView descriptionTv = dashboardCard.findViewById(R.id.descriptionTv);
        TextView lowStockBtn = dashboardCard.findViewById(R.id.lowStockBtn);
        View mainPb = dashboardCard.findViewById(R.id.mainPb);

        // This default click stays unless a successful load with low stock products replaces it,
        // or a missing min stock field replaces it.
        lowStockBtn.setOnClickListener(view -> activity.navigateToProductListActivity(nomInventories));

        if (!inventoryListViewModel.isPremium && !inventoryListViewModel.isSync) {
            lowStockBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity, R.drawable.lock80), null);
        }

        activity.getmDisposable().add(inventoryListViewModel.getProductsLowOnStock(nomInventories)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                mainPb.setVisibility(View.VISIBLE);
            })
            .doOnEvent((list, throwable) -> {
                mainPb.setVisibility(View.GONE);
            })
            .subscribe(list -> {
                // The first element of the result is the low stock product list. With an empty
                // outer list nothing here changes. With an inner list of size 0, the count reads
                // zero and the button is hidden. Otherwise the click is replaced to open the
                // product list filtered by the first product's min stock field id.
                if (list.size() > 0) {
                    descriptionTv.setText(activity.getString(R.string.x_products_low_on_stock, list.get(0).size()));
                    lowStockBtn.setText(R.string.show_products_low_on_stock);

                    if (list.get(0).size() == 0) {
                        lowStockBtn.setVisibility(View.GONE);
                    } else {
                        lowStockBtn.setOnClickListener(v -> {
                            if (list.get(0).size() > 0) {
                                activity.navigateToProductListActivity(nomInventories,
                                    list.get(0).get(0).getMinStockFieldId());
                            }
                        });
                    }
                }
            }, throwable -> {
                // An inventory without a min stock field is a handled case, and the card offers to
                // add one. The tap re-reads premium and sync from userConfigSP: when either is set
                // it opens custom field management, otherwise the license dialog with 3. Other
                // errors are only logged.
                if (throwable instanceof ExceptionInventoryDoesNotHaveAMinStockField) {
                    descriptionTv.setText(R.string.no_low_stock_field);
                    lowStockBtn.setText(R.string.add_min_stock_field);
                    lowStockBtn.setOnClickListener(v -> {
                        inventoryListViewModel.isPremium = activity.app.userConfigSP.isPremium();
                        inventoryListViewModel.isSync = activity.app.userConfigSP.isSync();
                        if (inventoryListViewModel.isPremium || inventoryListViewModel.isSync) {
                            activity.navigateToManageCustomFields(nomInventories, 1, true, true);
                        } else {
                            DialogHelper.showFeatureNeedsLicenseDialog(activity, 3);
                        }
                    });
                } else {
                    ExceptionHelper.logException(throwable);
                }
        }));
    }

    /**
     * Cached subviews of one row, stored in the row view's tag so rebinds skip findViewById.
     * childDividerLl is looked up only for child rows and stays null in group holders.
     */
    static class ViewHolder {
        View childDividerLl;
        ConstraintLayout mainCl;
        TextView nameTv;
        TextView inventoryTypeTv;
        TextView dateTv;
        TextView statusTv;
        TextView messageTv;
        TextView showHideDetailsTv;
        TextView productListBtn;
        ImageView menuIv;
        ImageView favoriteIv;
        LinearLayout inventoryDashboardLl;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Callbacks the host supplies. The products button, the menu icon and the authenticate card's
     * button each report here.
     */
    interface IInventoryList {
        void onSeeProductsClicked(NomInventories nomInventories);
        void onMenuClicked(View view);
        void onLogInClicked();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.menuIv) { iInventoryList.onMenuClicked(view); }
    }
}
