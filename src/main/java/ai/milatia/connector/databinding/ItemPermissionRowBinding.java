/*
 * Wraps the item_permission_row layout, giving typed access to its action button, icon and three
 * text views, plus the row container. The inflate overloads inflate the layout without attaching,
 * optionally add it to the given parent, then pass the root to bind, which looks up each child by
 * ID and throws on the first absent one.
 */
package ai.milatia.connector.databinding;

import ai.milatia.connector.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the permission-row item. The root view doubles as {@code cardPermRow}.
 */
public final class ItemPermissionRowBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final MaterialButton btnPermAction;

  public final LinearLayout cardPermRow;

  public final ImageView ivPermIcon;

  public final TextView tvPermStatus;

  public final TextView tvPermSubtitle;

  public final TextView tvPermTitle;

  private ItemPermissionRowBinding(LinearLayout rootView, MaterialButton btnPermAction,
      LinearLayout cardPermRow, ImageView ivPermIcon, TextView tvPermStatus,
      TextView tvPermSubtitle, TextView tvPermTitle) {
    this.rootView = rootView;
    this.btnPermAction = btnPermAction;
    this.cardPermRow = cardPermRow;
    this.ivPermIcon = ivPermIcon;
    this.tvPermStatus = tvPermStatus;
    this.tvPermSubtitle = tvPermSubtitle;
    this.tvPermTitle = tvPermTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPermissionRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPermissionRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself, which bind needs. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_permission_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPermissionRowBinding bind(View rootView) {
    int id;
    // id is assigned before every lookup so a break leaves it on the missing view; the order
    // checked is button, icon, status, subtitle, title.
    missingId: {
      id = R.id.btnPermAction;
      MaterialButton btnPermAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPermAction == null) {
        break missingId;
      }

      // cardPermRow needs no lookup or null check: it is the root cast to LinearLayout, so a root
      // of another type throws ClassCastException here, before the icon is looked up, and the same
      // object is stored as both rootView and cardPermRow.
      LinearLayout cardPermRow = (LinearLayout) rootView;

      id = R.id.ivPermIcon;
      ImageView ivPermIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPermIcon == null) {
        break missingId;
      }

      id = R.id.tvPermStatus;
      TextView tvPermStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPermStatus == null) {
        break missingId;
      }

      id = R.id.tvPermSubtitle;
      TextView tvPermSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPermTitle;
      TextView tvPermTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermTitle == null) {
        break missingId;
      }

      return new ItemPermissionRowBinding((LinearLayout) rootView, btnPermAction, cardPermRow,
          ivPermIcon, tvPermStatus, tvPermSubtitle, tvPermTitle);
    }
    // Reports the first missing view by resource name; for example, a row lacking only
    // tvPermSubtitle gets past the button, icon and status, then throws naming the subtitle's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
