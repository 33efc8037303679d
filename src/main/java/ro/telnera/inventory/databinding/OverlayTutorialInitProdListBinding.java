/*
 * Binds the views of the product-list tutorial overlay to typed fields. inflate builds the layout
 * and passes its root to bind, which looks up eleven required children by id in a fixed order and
 * throws with the first missing one's resource name. Several ids, such as overlay_tutorial_ok_btn,
 * overlay_tutorial_skip_tv, textView67, tut_init_bottom_view and tut_init_rv232, are the same R.id
 * constants the inventory-list overlay binding looks up. The lookups here search only below the
 * root passed to bind, so each binding resolves them within its own tree.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class OverlayTutorialInitProdListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The five init_tut_menu fields are all TextView lookups; a layout declaring any of them as
   * another non-TextView class would fail the assignment in bind.
   */
  @NonNull
  public final TextView initTutMenuExport;

  @NonNull
  public final TextView initTutMenuHelp;

  @NonNull
  public final TextView initTutMenuHelp2;

  @NonNull
  public final TextView initTutMenuImport;

  @NonNull
  public final TextView initTutMenuSettings;

  @NonNull
  public final MaterialButton overlayTutorialOkBtn;

  @NonNull
  public final TextView overlayTutorialSkipTv;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final TextView textView76;

  @NonNull
  public final RelativeLayout tutInitBottomView;

  @NonNull
  public final RelativeLayout tutInitRv232;

  /**
   * Private; only reachable through bind once all eleven views are non-null.
   */
  private OverlayTutorialInitProdListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView initTutMenuExport, @NonNull TextView initTutMenuHelp,
      @NonNull TextView initTutMenuHelp2, @NonNull TextView initTutMenuImport,
      @NonNull TextView initTutMenuSettings, @NonNull MaterialButton overlayTutorialOkBtn,
      @NonNull TextView overlayTutorialSkipTv, @NonNull TextView textView67,
      @NonNull TextView textView76, @NonNull RelativeLayout tutInitBottomView,
      @NonNull RelativeLayout tutInitRv232) {
    this.rootView = rootView;
    this.initTutMenuExport = initTutMenuExport;
    this.initTutMenuHelp = initTutMenuHelp;
    this.initTutMenuHelp2 = initTutMenuHelp2;
    this.initTutMenuImport = initTutMenuImport;
    this.initTutMenuSettings = initTutMenuSettings;
    this.overlayTutorialOkBtn = overlayTutorialOkBtn;
    this.overlayTutorialSkipTv = overlayTutorialSkipTv;
    this.textView67 = textView67;
    this.textView76 = textView76;
    this.tutInitBottomView = tutInitBottomView;
    this.tutInitRv232 = tutInitRv232;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Hands back the same root object bind received, narrowed to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static OverlayTutorialInitProdListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayTutorialInitProdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the overlay root; parent only contributes
    // layout parameters.
    View root = inflater.inflate(R.layout.overlay_tutorial_init_prod_list, parent, false);
    // A true attachToParent with a null parent fails at addView, so the two arguments must be
    // supplied together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayTutorialInitProdListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing; id then names it.
    int id;
    missingId: {
      // Lookups proceed in this order; the first that returns null ends the block, so only one
      // missing id is ever reported even when several are absent.
      id = R.id.init_tut_menu_export;
      TextView initTutMenuExport = ViewBindings.findChildViewById(rootView, id);
      if (initTutMenuExport == null) {
        break missingId;
      }

      id = R.id.init_tut_menu_help;
      TextView initTutMenuHelp = ViewBindings.findChildViewById(rootView, id);
      if (initTutMenuHelp == null) {
        break missingId;
      }

      // init_tut_menu_help2 is a separate id from init_tut_menu_help; both must be present.
      id = R.id.init_tut_menu_help2;
      TextView initTutMenuHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (initTutMenuHelp2 == null) {
        break missingId;
      }

      id = R.id.init_tut_menu_import;
      TextView initTutMenuImport = ViewBindings.findChildViewById(rootView, id);
      if (initTutMenuImport == null) {
        break missingId;
      }

      id = R.id.init_tut_menu_settings;
      TextView initTutMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (initTutMenuSettings == null) {
        break missingId;
      }

      id = R.id.overlay_tutorial_ok_btn;
      MaterialButton overlayTutorialOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (overlayTutorialOkBtn == null) {
        break missingId;
      }

      id = R.id.overlay_tutorial_skip_tv;
      TextView overlayTutorialSkipTv = ViewBindings.findChildViewById(rootView, id);
      if (overlayTutorialSkipTv == null) {
        break missingId;
      }

      id = R.id.textView67;
      TextView textView67 = ViewBindings.findChildViewById(rootView, id);
      if (textView67 == null) {
        break missingId;
      }

      id = R.id.textView76;
      TextView textView76 = ViewBindings.findChildViewById(rootView, id);
      if (textView76 == null) {
        break missingId;
      }

      id = R.id.tut_init_bottom_view;
      RelativeLayout tutInitBottomView = ViewBindings.findChildViewById(rootView, id);
      if (tutInitBottomView == null) {
        break missingId;
      }

      id = R.id.tut_init_rv232;
      RelativeLayout tutInitRv232 = ViewBindings.findChildViewById(rootView, id);
      if (tutInitRv232 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must also be a RelativeLayout for
      // this cast.
      return new OverlayTutorialInitProdListBinding((RelativeLayout) rootView, initTutMenuExport,
          initTutMenuHelp, initTutMenuHelp2, initTutMenuImport, initTutMenuSettings,
          overlayTutorialOkBtn, overlayTutorialSkipTv, textView67, textView76, tutInitBottomView,
          tutInitRv232);
    }
    // id still holds the missing view's id; getResourceName yields its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
