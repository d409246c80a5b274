/*
 * Holds the views of the confirmation_dialog_view layout: a RelativeLayout root with a message
 * text and a cancel and an OK button. inflate builds the tree and passes it to bind. bind looks up
 * the three children by id and returns a binding with every field set, or throws for the first id
 * it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ConfirmationDialogViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionCancel;

  @NonNull
  public final Button actionOk;

  @NonNull
  public final AppCompatTextView textViewDialogMessage;

  private ConfirmationDialogViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionCancel, @NonNull Button actionOk,
      @NonNull AppCompatTextView textViewDialogMessage) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionOk = actionOk;
    this.textViewDialogMessage = textViewDialogMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only sizes the root's layout params; attaching happens via addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.confirmation_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDialogViewBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    // The lookup order actionCancel, actionOk, textView_dialog_message decides which id the
    // exception names when several views are missing.
    missingId: {
      id = R.id.actionCancel;
      Button actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.actionOk;
      Button actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      // The snake_case id textView_dialog_message fills the camelCase field textViewDialogMessage.
      id = R.id.textView_dialog_message;
      // A view under this id that is not an AppCompatTextView throws ClassCastException on this
      // assignment.
      AppCompatTextView textViewDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ConfirmationDialogViewBinding((RelativeLayout) rootView, actionCancel, actionOk,
          textViewDialogMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
