/*
 * Gives typed access to the icon and title views of the item_action_sheet layout. inflate builds
 * the tree and passes its root to bind, which looks up both children by ID and throws, naming the
 * first ID not found. Otherwise it builds an instance whose fields and getRoot expose those views.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * Built only by bind, so both public fields are non-null and belong to the tree returned by
 * getRoot.
 */
public final class ItemActionSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionSheetIconIv;

  @NonNull
  public final TextView actionSheetItemTitleTv;

  private ItemActionSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionSheetIconIv,
      @NonNull TextView actionSheetItemTitleTv) {
    this.rootView = rootView;
    this.actionSheetIconIv = actionSheetIconIv;
    this.actionSheetItemTitleTv = actionSheetItemTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only supplies layout params, and addView
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The icon is looked up before the title, so when both are absent the message names
   * action_sheet_icon_iv.
   */
  @NonNull
  public static ItemActionSheetBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.action_sheet_icon_iv;
      ImageView actionSheetIconIv = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetIconIv == null) {
        break missingId;
      }

      id = R.id.action_sheet_item_title_tv;
      TextView actionSheetItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetItemTitleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element throws ClassCastException here,
      // after both lookups have passed.
      return new ItemActionSheetBinding((LinearLayout) rootView, actionSheetIconIv,
          actionSheetItemTitleTv);
    }
    // Converts id to its resource name for the message; id is whichever ID was assigned last
    // before the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
