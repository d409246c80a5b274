/*
 * Holds typed references to the views of the dialog_change_pin layout: two titles, cancel and OK
 * buttons, and two PIN inputs, each inside its own TextInputLayout. inflate creates the tree and
 * delegates to bind, which looks up all eight children in a fixed order. bind either returns a
 * complete binding or throws. The binding keeps no state beyond these references.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class DialogChangePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final AuthPageButton btnOk;

  @NonNull
  public final TextView changePinSecondaryTitle;

  @NonNull
  public final TextView changePinTitle;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputEditText repeatPin;

  /**
   * Wrapping layout of pin. The Material text field shows its error and hint through this layout,
   * not through the edit text.
   */
  @NonNull
  public final TextInputLayout textPinLayout;

  @NonNull
  public final TextInputLayout textRepeatPinLayout;

  private DialogChangePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnCancel, @NonNull AuthPageButton btnOk,
      @NonNull TextView changePinSecondaryTitle, @NonNull TextView changePinTitle,
      @NonNull TextInputEditText pin, @NonNull TextInputEditText repeatPin,
      @NonNull TextInputLayout textPinLayout, @NonNull TextInputLayout textRepeatPinLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.changePinSecondaryTitle = changePinSecondaryTitle;
    this.changePinTitle = changePinTitle;
    this.pin = pin;
    this.repeatPin = repeatPin;
    this.textPinLayout = textPinLayout;
    this.textRepeatPinLayout = textRepeatPinLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, because it would then return the parent and bind would
    // receive the wrong root. The caller's choice is applied afterward with addView, before
    // binding.
    View root = inflater.inflate(R.layout.dialog_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only one missing view is reported
    // per call even when several are absent. At the break, id names the view that was being
    // searched.
    missingId: {
      id = R.id.btn_cancel;
      AuthPageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AuthPageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.change_pin_secondary_title;
      TextView changePinSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinSecondaryTitle == null) {
        break missingId;
      }

      id = R.id.change_pin_title;
      TextView changePinTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinTitle == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.repeat_pin;
      TextInputEditText repeatPin = ViewBindings.findChildViewById(rootView, id);
      if (repeatPin == null) {
        break missingId;
      }

      id = R.id.text_pin_layout;
      TextInputLayout textPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textPinLayout == null) {
        break missingId;
      }

      id = R.id.text_repeat_pin_layout;
      TextInputLayout textRepeatPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textRepeatPinLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new DialogChangePinBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          changePinSecondaryTitle, changePinTitle, pin, repeatPin, textPinLayout,
          textRepeatPinLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
