/*
 * Gives typed access to the promotion layout: a close Button, a description TextView, a
 * FrameLayout and an ImageView under a ConstraintLayout root. inflate builds the tree and calls
 * bind. bind looks up each child by id in a fixed order and either builds the binding with all
 * four or throws naming the first absent one. Fields are final and set once, so a binding cannot
 * later point at a different tree.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView promotionImage;

  /**
   * Reachable only through bind, which has already rejected every null lookup before calling it.
   */
  private FragmentPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull TextView description,
      @NonNull FrameLayout frameLayout, @NonNull ImageView promotionImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.frameLayout = frameLayout;
    this.promotionImage = promotionImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false defers attaching to the addView call below;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids here mix snake case (close_button, promotion_image) and camel case (frameLayout); each
      // must match the layout's id exactly, whatever the field is called.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      ImageView promotionImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionImage == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException, and it does so
      // only after all four lookups have succeeded.
      return new FragmentPromotionBinding((ConstraintLayout) rootView, closeButton, description,
          frameLayout, promotionImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
