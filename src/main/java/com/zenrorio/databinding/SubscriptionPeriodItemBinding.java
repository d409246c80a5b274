/*
 * Holds typed references to the views of the subscription_period_item layout: a ConstraintLayout
 * root with one Group and five TextViews. inflate builds the layout and hands the root to bind, or
 * a caller can pass an already inflated root to bind directly. bind looks up each child in a fixed
 * order and throws a NullPointerException naming the first id it cannot find, so a returned
 * binding has every field set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SubscriptionPeriodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group pricesGroup;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvProlongation;

  @NonNull
  public final TextView tvTotalPrice;

  private SubscriptionPeriodItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group pricesGroup,
      @NonNull TextView tvDiscount, @NonNull TextView tvDuration, @NonNull TextView tvOldPrice,
      @NonNull TextView tvProlongation, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.pricesGroup = pricesGroup;
    this.tvDiscount = tvDiscount;
    this.tvDuration = tvDuration;
    this.tvOldPrice = tvOldPrice;
    this.tvProlongation = tvProlongation;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPeriodItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater can still use parent to create layout params while returning the inflated root
    // rather than the parent. The root is then added by hand only when asked.
    View root = inflater.inflate(R.layout.subscription_period_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPeriodItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing id. A full run
    // returns from inside the block, so the code below runs only on failure.
    missingId: {
      id = R.id.prices_group;
      Group pricesGroup = ViewBindings.findChildViewById(rootView, id);
      if (pricesGroup == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_prolongation;
      TextView tvProlongation = ViewBindings.findChildViewById(rootView, id);
      if (tvProlongation == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new SubscriptionPeriodItemBinding((ConstraintLayout) rootView, pricesGroup,
          tvDiscount, tvDuration, tvOldPrice, tvProlongation, tvTotalPrice);
    }
    // Example: if prices_group and tv_discount are found but tv_duration is not, id holds
    // R.id.tv_duration and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
