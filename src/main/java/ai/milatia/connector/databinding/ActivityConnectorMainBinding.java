/*
 * Holds direct references to the nine named views of the activity_connector_main layout plus its
 * scrolling root, so callers reach them without repeated lookups. Callers either inflate the
 * layout through one of the inflate overloads, which both end in bind, or pass an already inflated
 * root straight to bind. bind resolves each view by its resource ID in a fixed order and stops at
 * the first absent one, throwing with that view's resource name; only when all are found does it
 * build an instance, so a returned binding has no null fields.
 */
package ai.milatia.connector.databinding;

import ai.milatia.connector.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** Binding for the activity_connector_main layout. */
public final class ActivityConnectorMainBinding implements ViewBinding {

  private final NestedScrollView rootView;

  public final MaterialButton btnOpenMainApp;

  public final MaterialButton btnSetupPermissions;

  public final MaterialCardView cardStatus;

  public final ImageView ivStatusIcon;

  public final LinearLayout optionalContainer;

  public final LinearProgressIndicator progressRequired;

  public final LinearLayout requiredContainer;

  public final TextView tvPermSummary;

  public final TextView tvStatusTitle;

  private ActivityConnectorMainBinding(NestedScrollView root,
      MaterialButton btnOpenMainApp,
      MaterialButton btnSetupPermissions,
      MaterialCardView cardStatus,
      ImageView ivStatusIcon,
      LinearLayout optionalContainer,
      LinearProgressIndicator progressRequired,
      LinearLayout requiredContainer,
      TextView tvPermSummary,
      TextView tvStatusTitle) {
    this.rootView = root;
    this.btnOpenMainApp = btnOpenMainApp;
    this.btnSetupPermissions = btnSetupPermissions;
    this.cardStatus = cardStatus;
    this.ivStatusIcon = ivStatusIcon;
    this.optionalContainer = optionalContainer;
    this.progressRequired = progressRequired;
    this.requiredContainer = requiredContainer;
    this.tvPermSummary = tvPermSummary;
    this.tvStatusTitle = tvStatusTitle;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static ActivityConnectorMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityConnectorMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs; attaching is done by hand below. When attachToParent is
    // true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_connector_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityConnectorMainBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id on the first missing
    // view for the code after this block. For example, if cardStatus is absent, the two buttons
    // are found, id becomes R.id.cardStatus and the remaining lookups are skipped.
    missingId: {
      id = R.id.btnOpenMainApp;
      MaterialButton btnOpenMainApp = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMainApp == null) {
        break missingId;
      }

      id = R.id.btnSetupPermissions;
      MaterialButton btnSetupPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupPermissions == null) {
        break missingId;
      }

      id = R.id.cardStatus;
      MaterialCardView cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.optionalContainer;
      LinearLayout optionalContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionalContainer == null) {
        break missingId;
      }

      id = R.id.progressRequired;
      LinearProgressIndicator progressRequired = ViewBindings.findChildViewById(rootView, id);
      if (progressRequired == null) {
        break missingId;
      }

      id = R.id.requiredContainer;
      LinearLayout requiredContainer = ViewBindings.findChildViewById(rootView, id);
      if (requiredContainer == null) {
        break missingId;
      }

      id = R.id.tvPermSummary;
      TextView tvPermSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPermSummary == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all nine children are found, so a root of
      // another type fails with ClassCastException rather than the missing-view error.
      return new ActivityConnectorMainBinding((NestedScrollView) rootView, btnOpenMainApp,
          btnSetupPermissions, cardStatus, ivStatusIcon, optionalContainer, progressRequired,
          requiredContainer, tvPermSummary, tvStatusTitle);
    }
    // Turns the numeric ID into its resource name, so the exception message names the view instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
