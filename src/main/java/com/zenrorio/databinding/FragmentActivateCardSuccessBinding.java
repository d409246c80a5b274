/*
 * Gives the activate-card success screen typed access to its result message and close button under
 * a LinearLayout root. inflate builds fragment_activate_card_success and passes its root to bind.
 * bind looks up action_close and then message_result, and builds the binding only if both exist;
 * otherwise it throws a NullPointerException naming the missing ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * View binding for R.layout.fragment_activate_card_success: a LinearLayout root with the result
 * message and the close button.
 */
public final class FragmentActivateCardSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionClose;

  @NonNull
  public final TextView messageResult;

  private FragmentActivateCardSuccessBinding(@NonNull LinearLayout rootView, @NonNull Button actionClose, @NonNull TextView messageResult) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.messageResult = messageResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateCardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateCardSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only shapes the layout params. If attachToParent is true
    // and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_activate_card_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateCardSuccessBinding bind(@NonNull View rootView) {
    int id;
    // If action_close is absent, the break leaves id on it and message_result is never looked up.
    missingId: {
      id = R.id.action_close;
      Button actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.message_result;
      TextView messageResult = ViewBindings.findChildViewById(rootView, id);
      if (messageResult == null) {
        break missingId;
      }

      return new FragmentActivateCardSuccessBinding((LinearLayout) rootView, actionClose, messageResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
