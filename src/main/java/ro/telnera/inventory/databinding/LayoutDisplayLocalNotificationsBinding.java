/*
 * Binds the date, subtitle and title TextViews of the layout_display_local_notifications layout
 * and its ConstraintLayout root. inflate loads the layout, optionally attaches it, then calls
 * bind. bind looks up the three children in order and creates the binding only if each is found;
 * the first missing one ends the search and is named in the thrown exception. All fields are final
 * and non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDisplayLocalNotificationsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView oneitemDate;

  @NonNull
  public final TextView oneitemSubtitle;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutDisplayLocalNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView oneitemDate, @NonNull TextView oneitemSubtitle,
      @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.oneitemDate = oneitemDate;
    this.oneitemSubtitle = oneitemSubtitle;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisplayLocalNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayLocalNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only provides layout params, and the attach
    // step is done below only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_display_local_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayLocalNotificationsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Order matters for the error message. With oneitem_subtitle and oneitem_title both absent,
    // the search stops at oneitem_subtitle, so id holds R.id.oneitem_subtitle and that name is
    // reported.
    missingId: {
      id = R.id.oneitem_date;
      TextView oneitemDate = ViewBindings.findChildViewById(rootView, id);
      if (oneitemDate == null) {
        break missingId;
      }

      id = R.id.oneitem_subtitle;
      TextView oneitemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemSubtitle == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      return new LayoutDisplayLocalNotificationsBinding((ConstraintLayout) rootView, oneitemDate,
          oneitemSubtitle, oneitemTitle);
    }
    // getResourceName maps the int id to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
