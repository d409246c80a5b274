/*
 * Holds the views of the button_user_bill_binding_item layout: a ConstraintLayout root with a
 * cardName text and a cardType text. The inflate overloads create the view tree and pass it to
 * bind, which resolves both texts by id. A binding is returned only when both are found; otherwise
 * bind throws naming the first missing id.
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

public final class ButtonUserBillBindingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  private ButtonUserBillBindingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardName, @NonNull TextView cardType) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.cardType = cardType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonUserBillBindingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonUserBillBindingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params are built for parent, but the inflater never attaches; the addView
    // below does, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.button_user_bill_binding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonUserBillBindingItemBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    // cardName is looked up before cardType, which decides the reported id when both are absent.
    missingId: {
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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ButtonUserBillBindingItemBinding((ConstraintLayout) rootView, cardName, cardType);
    }
    // The numeric id is turned into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
