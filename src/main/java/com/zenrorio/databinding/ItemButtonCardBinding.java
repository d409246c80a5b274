/*
 * Binds item_button_card, a ConstraintLayout root with three TextViews, to a holder exposing them
 * as final fields. The inflate overloads inflate the layout detached, add it to the parent only on
 * request, and pass it to bind, which resolves cardAutoPay, cardName and cardType in that order
 * and throws on the first missing one, so a returned holder has all three set.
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

public final class ItemButtonCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardAutoPay;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  private ItemButtonCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardAutoPay, @NonNull TextView cardName, @NonNull TextView cardType) {
    this.rootView = rootView;
    this.cardAutoPay = cardAutoPay;
    this.cardName = cardName;
    this.cardType = cardType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root has no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout parameters but defers attaching; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_button_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID before searching, so e.g. with cardAutoPay and cardName present but
    // cardType absent, id is cardType at the break and the message names it.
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

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemButtonCardBinding((ConstraintLayout) rootView, cardAutoPay, cardName,
          cardType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
