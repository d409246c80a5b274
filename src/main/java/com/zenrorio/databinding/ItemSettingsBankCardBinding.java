/*
 * Binds the item_settings_bank_card layout, a ConstraintLayout root with three TextViews whose ids
 * are cardAutoPay, cardName and cardType. The inflate overloads create the view and pass it to
 * bind. bind resolves the three children in that order and constructs the binding only when all of
 * them are present; otherwise it throws with the first missing id.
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

public final class ItemSettingsBankCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardAutoPay;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  private ItemSettingsBankCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardAutoPay, @NonNull TextView cardName, @NonNull TextView cardType) {
    this.rootView = rootView;
    this.cardAutoPay = cardAutoPay;
    this.cardName = cardName;
    this.cardType = cardType;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the ConstraintLayout root, not parent, is returned. It is
    // attached by hand only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_settings_bank_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBankCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides the reported id: if cardName and cardType are both missing, the lookup
    // breaks at cardName first and the exception names it.
    missingId: {
      id = R.id.cardAutoPay;
      TextView cardAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (cardAutoPay == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSettingsBankCardBinding((ConstraintLayout) rootView, cardAutoPay, cardName,
          cardType);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
