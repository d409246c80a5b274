/*
 * Binds the item_settings_pay_service layout, a ConstraintLayout root with one TextView whose id
 * is paymentServiceName. The inflate overloads produce the view and hand it to bind. bind either
 * returns a binding holding both views or throws with the missing view's resource name.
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

public final class ItemSettingsPayServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentServiceName;

  private ItemSettingsPayServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentServiceName) {
    this.rootView = rootView;
    this.paymentServiceName = paymentServiceName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsPayServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsPayServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ConstraintLayout root as the returned view while parent still supplies its
    // layout params. It is then added to parent only on request, and parent must be non-null.
    View root = inflater.inflate(R.layout.item_settings_pay_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsPayServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.paymentServiceName;
      TextView paymentServiceName = ViewBindings.findChildViewById(rootView, id);
      if (paymentServiceName == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemSettingsPayServiceBinding((ConstraintLayout) rootView, paymentServiceName);
    }
    // Gives the exception the readable package:type/entry name of the missing view instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
