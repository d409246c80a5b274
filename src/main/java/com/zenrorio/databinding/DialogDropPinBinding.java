/*
 * Binds the dialog_drop_pin layout, which has a title, a message, and cancel and OK buttons, into
 * final fields. Both inflate overloads end in bind. bind looks up each child under the root and
 * either builds the binding or throws, naming the first missing id.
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

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class DialogDropPinBinding implements ViewBinding {
  /**
   * ConstraintLayout root returned by getRoot, set from the cast of the bound root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final AuthPageButton btnOk;

  @NonNull
  public final TextView changePinMessage;

  @NonNull
  public final TextView changePinTitle;

  private DialogDropPinBinding(@NonNull ConstraintLayout rootView, @NonNull AuthPageButton btnCancel,
      @NonNull AuthPageButton btnOk, @NonNull TextView changePinMessage,
      @NonNull TextView changePinTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.changePinMessage = changePinMessage;
    this.changePinTitle = changePinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDropPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDropPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_drop_pin, parent, false);
    // Attaches manually only when asked. A null parent with attachToParent true makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDropPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_cancel, btn_ok and change_pin_title are the same ids used by the change-PIN binding.
      // Each lookup searches only under this rootView, so the two layouts do not collide.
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

      id = R.id.change_pin_message;
      TextView changePinMessage = ViewBindings.findChildViewById(rootView, id);
      if (changePinMessage == null) {
        break missingId;
      }

      id = R.id.change_pin_title;
      TextView changePinTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinTitle == null) {
        break missingId;
      }

      return new DialogDropPinBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          changePinMessage, changePinTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
