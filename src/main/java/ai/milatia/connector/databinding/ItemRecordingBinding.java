/*
 * Binds one recording card from item_recording: three action buttons, a seek bar and four text
 * views, with the card as root. Both inflate overloads inflate detached, optionally attach to a
 * non-null parent, and pass the root to bind; bind can also be used alone on a view inflated
 * elsewhere. bind checks the eight children in a fixed order and either returns a fully populated
 * instance or throws naming the first absent child, so a returned binding never holds a null
 * field.
 */
package ai.milatia.connector.databinding;

import ai.milatia.connector.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding for one recording row. */
public final class ItemRecordingBinding implements ViewBinding {

  /**
   * Private so the root is reachable only as a MaterialCardView through getRoot.
   */
  private final MaterialCardView rootView;

  public final MaterialButton btnRecDelete;

  public final MaterialButton btnRecPlay;

  public final MaterialButton btnRecSend;

  public final SeekBar seekBarRec;

  public final TextView tvRecDate;

  public final TextView tvRecDuration;

  public final TextView tvRecNumber;

  public final TextView tvRecTitle;

  private ItemRecordingBinding(MaterialCardView rootView, MaterialButton btnRecDelete,
      MaterialButton btnRecPlay, MaterialButton btnRecSend, SeekBar seekBarRec,
      TextView tvRecDate, TextView tvRecDuration, TextView tvRecNumber, TextView tvRecTitle) {
    this.rootView = rootView;
    this.btnRecDelete = btnRecDelete;
    this.btnRecPlay = btnRecPlay;
    this.btnRecSend = btnRecSend;
    this.seekBarRec = seekBarRec;
    this.tvRecDate = tvRecDate;
    this.tvRecDuration = tvRecDuration;
    this.tvRecNumber = tvRecNumber;
    this.tvRecTitle = tvRecTitle;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with no parent and no attaching; the card gets no container-derived layout
   * parameters.
   */
  public static ItemRecordingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the card as the returned view; attaching afterwards with addView means
    // bind always receives the card rather than the parent.
    View root = inflater.inflate(R.layout.item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecordingBinding bind(View rootView) {
    int id;
    // On a break, id still holds the ID of the lookup that failed. For instance, if only
    // seekBarRec is missing, the three buttons are found, id becomes R.id.seekBarRec, and the four
    // text lookups never run.
    missingId: {
      id = R.id.btnRecDelete;
      MaterialButton btnRecDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnRecDelete == null) {
        break missingId;
      }

      id = R.id.btnRecPlay;
      MaterialButton btnRecPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnRecPlay == null) {
        break missingId;
      }

      id = R.id.btnRecSend;
      MaterialButton btnRecSend = ViewBindings.findChildViewById(rootView, id);
      if (btnRecSend == null) {
        break missingId;
      }

      id = R.id.seekBarRec;
      SeekBar seekBarRec = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRec == null) {
        break missingId;
      }

      id = R.id.tvRecDate;
      TextView tvRecDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecDate == null) {
        break missingId;
      }

      id = R.id.tvRecDuration;
      TextView tvRecDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecDuration == null) {
        break missingId;
      }

      id = R.id.tvRecNumber;
      TextView tvRecNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecNumber == null) {
        break missingId;
      }

      id = R.id.tvRecTitle;
      TextView tvRecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecTitle == null) {
        break missingId;
      }

      // The root cast happens only after all eight children are found, so a wrong root type shows
      // up as ClassCastException rather than the missing-view error.
      return new ItemRecordingBinding((MaterialCardView) rootView, btnRecDelete, btnRecPlay,
          btnRecSend, seekBarRec, tvRecDate, tvRecDuration, tvRecNumber, tvRecTitle);
    }
    // Converts the stored ID to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
