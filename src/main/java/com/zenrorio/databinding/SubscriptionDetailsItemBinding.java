/*
 * Binds subscription_details_item, a ConstraintLayout with a cover image, a title, a description,
 * four advantage text views, a Flow helper and a Group named fullDescription. bind looks up all
 * nine views by ID in a fixed order, each one searched from the root. It either returns a binding
 * with every field non-null or throws an exception naming the first ID not found. Flow and Group
 * are ConstraintLayout helpers rather than drawn content, yet they are required just like the text
 * views, so a layout without either one fails to bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SubscriptionDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow flowAdvantagesFirst;

  /**
   * A Group applies its visibility to every view it references, so changing fullDescription's
   * visibility affects all of those views together; the layout decides which views they are.
   */
  @NonNull
  public final Group fullDescription;

  @NonNull
  public final ImageView ivCover;

  /**
   * The four advantage views are separate fields numbered 1 to 4, matching the IDs tv_advantage_1
   * to tv_advantage_4; they are not held in a list or array.
   */
  @NonNull
  public final TextView tvAdvantage1;

  @NonNull
  public final TextView tvAdvantage2;

  @NonNull
  public final TextView tvAdvantage3;

  @NonNull
  public final TextView tvAdvantage4;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SubscriptionDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow flowAdvantagesFirst, @NonNull Group fullDescription,
      @NonNull ImageView ivCover, @NonNull TextView tvAdvantage1, @NonNull TextView tvAdvantage2,
      @NonNull TextView tvAdvantage3, @NonNull TextView tvAdvantage4,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flowAdvantagesFirst = flowAdvantagesFirst;
    this.fullDescription = fullDescription;
    this.ivCover = ivCover;
    this.tvAdvantage1 = tvAdvantage1;
    this.tvAdvantage2 = tvAdvantage2;
    this.tvAdvantage3 = tvAdvantage3;
    this.tvAdvantage4 = tvAdvantage4;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching means getRoot returns this card's ConstraintLayout, not
    // parent.
    View root = inflater.inflate(R.layout.subscription_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the fields. For example, with only tv_advantage_3
      // missing, five lookups pass and the throw names tv_advantage_3, while tv_advantage_4,
      // tv_description and tv_title are never checked.
      id = R.id.flow_advantages_first;
      Flow flowAdvantagesFirst = ViewBindings.findChildViewById(rootView, id);
      if (flowAdvantagesFirst == null) {
        break missingId;
      }

      id = R.id.fullDescription;
      Group fullDescription = ViewBindings.findChildViewById(rootView, id);
      if (fullDescription == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_advantage_1;
      TextView tvAdvantage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage1 == null) {
        break missingId;
      }

      id = R.id.tv_advantage_2;
      TextView tvAdvantage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage2 == null) {
        break missingId;
      }

      id = R.id.tv_advantage_3;
      TextView tvAdvantage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage3 == null) {
        break missingId;
      }

      id = R.id.tv_advantage_4;
      TextView tvAdvantage4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage4 == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is the last step, so a wrong root type is caught only once all nine children
      // have been found.
      return new SubscriptionDetailsItemBinding((ConstraintLayout) rootView, flowAdvantagesFirst,
          fullDescription, ivCover, tvAdvantage1, tvAdvantage2, tvAdvantage3, tvAdvantage4,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
