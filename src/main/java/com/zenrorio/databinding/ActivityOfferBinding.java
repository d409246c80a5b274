/*
 * Binds the offer layout under a ConstraintLayout root. inflate builds the tree, and bind finds an
 * AppCompatButton, a FrameLayout and a ProgressBar by id, in that order, then stores them in the
 * holder.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Holds the views of R.layout.activity_offer; bind throws if one of them is missing.
 */
public final class ActivityOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnExit;

  /**
   * A plain FrameLayout; the binding puts nothing inside it.
   */
  @NonNull
  public final FrameLayout inputDataContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityOfferBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnExit, @NonNull FrameLayout inputDataContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.inputDataContainer = inputDataContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root stays the layout's top view for bind; the parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_offer, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnExit;
      // Cast to AppCompatButton at this assignment, so a view with this id but of another class
      // throws ClassCastException instead of breaking out.
      AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.inputDataContainer;
      FrameLayout inputDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputDataContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // R.id.progressBar is shared across layouts; the search stays inside this tree.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityOfferBinding((ConstraintLayout) rootView, btnExit, inputDataContainer, progressBar);
    }
    // getResourceName turns the int into the package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
