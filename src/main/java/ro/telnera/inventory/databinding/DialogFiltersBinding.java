/*
 * Wraps the dialog_filters layout, rooted in a ScrollView, and holds a typed reference to each
 * required child view, so callers read fields instead of searching the tree. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up every id in a fixed order and
 * calls the private constructor only when all are found, so a returned binding has every field
 * set. If any id is absent, bind throws a NullPointerException naming the first one it could not
 * find. The root is exposed both through getRoot and through the dialogMainSv field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so the
 * references stay fixed for the binding's life and all point into the single tree under rootView.
 */
public final class DialogFiltersBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which the ViewBinding interface requires. It holds the
   * same object as dialogMainSv.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BottomSheetDragHandleView bottomSheetDragHandle;

  @NonNull
  public final ConstraintLayout cl3434;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RadioButton dFiltersAllRb;

  @NonNull
  public final TextView dFiltersAllTv;

  @NonNull
  public final TextView dFiltersCollectedTv;

  @NonNull
  public final RadioButton dFiltersCountedRb;

  @NonNull
  public final CheckBox dFiltersMinStockChb;

  @NonNull
  public final Spinner dFiltersMinStockFieldsSpn;

  @NonNull
  public final MaterialButton dFiltersMinStockGreaterLowerBtn;

  @NonNull
  public final LinearLayout dFiltersMinStockLl;

  @NonNull
  public final LinearLayout dFiltersMinStockLl2;

  @NonNull
  public final RadioButton dFiltersNotcollectedRb;

  @NonNull
  public final TextView dFiltersNotcollectedTv;

  @NonNull
  public final MaterialButton dFiltersOkBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  /**
   * Not found by id: bind fills it by casting the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider44646;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider65765;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Typed as the app's SuperAct view, so the view under this id must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final SuperAct selectLocationSact;

  @NonNull
  public final SuperAct selectTagsSact;

  @NonNull
  public final LinearLayout selectedTagsLl;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final TextView textView646563;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView textView68;

  /**
   * Only stores references. bind, its sole caller, has already found and checked every argument,
   * so no null checks are repeated here.
   */
  private DialogFiltersBinding(@NonNull ScrollView rootView,
      @NonNull BottomSheetDragHandleView bottomSheetDragHandle,
      @NonNull ConstraintLayout cl3434, @NonNull ImageView closeIv,
      @NonNull RadioButton dFiltersAllRb, @NonNull TextView dFiltersAllTv,
      @NonNull TextView dFiltersCollectedTv, @NonNull RadioButton dFiltersCountedRb,
      @NonNull CheckBox dFiltersMinStockChb, @NonNull Spinner dFiltersMinStockFieldsSpn,
      @NonNull MaterialButton dFiltersMinStockGreaterLowerBtn,
      @NonNull LinearLayout dFiltersMinStockLl, @NonNull LinearLayout dFiltersMinStockLl2,
      @NonNull RadioButton dFiltersNotcollectedRb, @NonNull TextView dFiltersNotcollectedTv,
      @NonNull MaterialButton dFiltersOkBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull View divider4, @NonNull View divider44646,
      @NonNull View divider5, @NonNull View divider65765, @NonNull RadioGroup radioGroup,
      @NonNull SuperAct selectLocationSact, @NonNull SuperAct selectTagsSact,
      @NonNull LinearLayout selectedTagsLl, @NonNull TextView textView63,
      @NonNull TextView textView64, @NonNull TextView textView646563, @NonNull TextView textView65,
      @NonNull TextView textView66, @NonNull TextView textView68) {
    this.rootView = rootView;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.cl3434 = cl3434;
    this.closeIv = closeIv;
    this.dFiltersAllRb = dFiltersAllRb;
    this.dFiltersAllTv = dFiltersAllTv;
    this.dFiltersCollectedTv = dFiltersCollectedTv;
    this.dFiltersCountedRb = dFiltersCountedRb;
    this.dFiltersMinStockChb = dFiltersMinStockChb;
    this.dFiltersMinStockFieldsSpn = dFiltersMinStockFieldsSpn;
    this.dFiltersMinStockGreaterLowerBtn = dFiltersMinStockGreaterLowerBtn;
    this.dFiltersMinStockLl = dFiltersMinStockLl;
    this.dFiltersMinStockLl2 = dFiltersMinStockLl2;
    this.dFiltersNotcollectedRb = dFiltersNotcollectedRb;
    this.dFiltersNotcollectedTv = dFiltersNotcollectedTv;
    this.dFiltersOkBtn = dFiltersOkBtn;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.divider4 = divider4;
    this.divider44646 = divider44646;
    this.divider5 = divider5;
    this.divider65765 = divider65765;
    this.radioGroup = radioGroup;
    this.selectLocationSact = selectLocationSact;
    this.selectTagsSact = selectTagsSact;
    this.selectedTagsLl = selectedTagsLl;
    this.textView63 = textView63;
    this.textView64 = textView64;
    this.textView646563 = textView646563;
    this.textView65 = textView65;
    this.textView66 = textView66;
    this.textView68 = textView68;
  }

  /**
   * Returns the top view of the layout, which is what a caller attaches to its window or
   * container.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere. The caller must place getRoot() itself.
   */
  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call throws a
   * NullPointerException. When it is false, parent may be null and only affects the root's layout
   * params.
   */
  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself. With true it would return
    // parent, and bind would then search the wrong tree and cast the wrong view. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches dialog_filters, such as one inflated elsewhere. It
   * performs thirty id lookups among rootView's descendants in the order written. The first failed
   * lookup stops the search, so only that one id is reported even when several are absent.
   */
  @NonNull
  public static DialogFiltersBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // The block's last statement returns, so control reaches the code after the block only through
    // one of the breaks.
    missingId: {
      id = R.id.bottomSheetDragHandle;
      // findChildViewById is generic, so the declared variable type decides the cast. A view of
      // another class under this id throws a ClassCastException here rather than returning null.
      BottomSheetDragHandleView bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.cl3434;
      ConstraintLayout cl3434 = ViewBindings.findChildViewById(rootView, id);
      if (cl3434 == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.d_filters_all_rb;
      RadioButton dFiltersAllRb = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersAllRb == null) {
        break missingId;
      }

      id = R.id.d_filters_all_tv;
      TextView dFiltersAllTv = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersAllTv == null) {
        break missingId;
      }

      id = R.id.d_filters_collected_tv;
      TextView dFiltersCollectedTv = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersCollectedTv == null) {
        break missingId;
      }

      id = R.id.d_filters_counted_rb;
      RadioButton dFiltersCountedRb = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersCountedRb == null) {
        break missingId;
      }

      id = R.id.d_filters_min_stock_chb;
      CheckBox dFiltersMinStockChb = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersMinStockChb == null) {
        break missingId;
      }

      id = R.id.d_filters_min_stock_fields_spn;
      Spinner dFiltersMinStockFieldsSpn = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersMinStockFieldsSpn == null) {
        break missingId;
      }

      id = R.id.d_filters_min_stock_greater_lower_btn;
      MaterialButton dFiltersMinStockGreaterLowerBtn = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersMinStockGreaterLowerBtn == null) {
        break missingId;
      }

      id = R.id.d_filters_min_stock_ll;
      LinearLayout dFiltersMinStockLl = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersMinStockLl == null) {
        break missingId;
      }

      id = R.id.d_filters_min_stock_ll2;
      LinearLayout dFiltersMinStockLl2 = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersMinStockLl2 == null) {
        break missingId;
      }

      id = R.id.d_filters_notcollected_rb;
      RadioButton dFiltersNotcollectedRb = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersNotcollectedRb == null) {
        break missingId;
      }

      id = R.id.d_filters_notcollected_tv;
      TextView dFiltersNotcollectedTv = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersNotcollectedTv == null) {
        break missingId;
      }

      id = R.id.d_filters_ok_btn;
      MaterialButton dFiltersOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_buttons_ll;
      LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonsLl == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because the root itself is this view and
      // findChildViewById searches only the root's descendants. A root that is not a ScrollView
      // throws a ClassCastException here.
      ScrollView dialogMainSv = (ScrollView) rootView;

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider44646;
      View divider44646 = ViewBindings.findChildViewById(rootView, id);
      if (divider44646 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider65765;
      View divider65765 = ViewBindings.findChildViewById(rootView, id);
      if (divider65765 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.selectLocationSact;
      // The id must resolve to a SuperAct here, and selectTagsSact below must as well, or the
      // assignment fails with a ClassCastException.
      SuperAct selectLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (selectLocationSact == null) {
        break missingId;
      }

      id = R.id.selectTagsSact;
      SuperAct selectTagsSact = ViewBindings.findChildViewById(rootView, id);
      if (selectTagsSact == null) {
        break missingId;
      }

      id = R.id.selectedTagsLl;
      LinearLayout selectedTagsLl = ViewBindings.findChildViewById(rootView, id);
      if (selectedTagsLl == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.textView64;
      TextView textView64 = ViewBindings.findChildViewById(rootView, id);
      if (textView64 == null) {
        break missingId;
      }

      id = R.id.textView646563;
      TextView textView646563 = ViewBindings.findChildViewById(rootView, id);
      if (textView646563 == null) {
        break missingId;
      }

      id = R.id.textView65;
      TextView textView65 = ViewBindings.findChildViewById(rootView, id);
      if (textView65 == null) {
        break missingId;
      }

      id = R.id.textView66;
      TextView textView66 = ViewBindings.findChildViewById(rootView, id);
      if (textView66 == null) {
        break missingId;
      }

      id = R.id.textView68;
      TextView textView68 = ViewBindings.findChildViewById(rootView, id);
      if (textView68 == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so the binding's rootView and dialogMainSv
      // hold the same object.
      return new DialogFiltersBinding((ScrollView) rootView, bottomSheetDragHandle, cl3434,
          closeIv, dFiltersAllRb, dFiltersAllTv, dFiltersCollectedTv, dFiltersCountedRb,
          dFiltersMinStockChb, dFiltersMinStockFieldsSpn, dFiltersMinStockGreaterLowerBtn,
          dFiltersMinStockLl, dFiltersMinStockLl2, dFiltersNotcollectedRb, dFiltersNotcollectedTv,
          dFiltersOkBtn, dialogButtonsLl, dialogMainSv, divider4, divider44646, divider5,
          divider65765, radioGroup, selectLocationSact, selectTagsSact, selectedTagsLl, textView63,
          textView64, textView646563, textView65, textView66, textView68);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry. An
    // id unknown to the resources would make this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. Callers that catch this failure by type must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
