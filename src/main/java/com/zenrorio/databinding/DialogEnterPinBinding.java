/*
 * Exposes the cancel button, the single PIN field and the field's wrapping TextInputLayout from
 * the dialog_enter_pin layout. inflate builds the tree and hands it to bind. bind resolves the
 * three children in order and builds the binding only if every one is present.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class DialogEnterPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputLayout textPinLayout;

  private DialogEnterPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnCancel, @NonNull TextInputEditText pin,
      @NonNull TextInputLayout textPinLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pin = pin;
    this.textPinLayout = textPinLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload. The root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root. Adding it to the parent
    // afterwards attaches it the same way, while bind still receives the correct view.
    View root = inflater.inflate(R.layout.dialog_enter_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterPinBinding bind(@NonNull View rootView) {
    int id;
    // If pin exists but text_pin_layout does not, the block exits after the third lookup with id
    // equal to R.id.text_pin_layout, and that name appears in the exception.
    missingId: {
      id = R.id.btn_cancel;
      AuthPageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.text_pin_layout;
      TextInputLayout textPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textPinLayout == null) {
        break missingId;
      }

      // All three children were found. The root must be a ConstraintLayout or this cast throws.
      return new DialogEnterPinBinding((ConstraintLayout) rootView, btnCancel, pin, textPinLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
