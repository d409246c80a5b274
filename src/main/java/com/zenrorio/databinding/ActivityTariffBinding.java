/*
 * Binds the tariff layout. inflate builds a tree under a ConstraintLayout root, and bind finds two
 * children, the FrameLayout content and the ProgressBar loadProgressBar, then stores all three.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Holds the views of R.layout.activity_tariff; bind throws if one of them is missing.
 */
public final class ActivityTariffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ProgressBar loadProgressBar;

  private ActivityTariffBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content, @NonNull ProgressBar loadProgressBar) {
    this.rootView = rootView;
    this.content = content;
    this.loadProgressBar = loadProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTariffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own top view; parent, if given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_tariff, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTariffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the app's R.id.content, distinct from android.R.id.content, and the search covers
      // only this tree, so the window's content frame is never returned.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      // Checked only after content is found, so if both are missing the message names content.
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a ConstraintLayout throws ClassCastException
      // only when both children exist.
      return new ActivityTariffBinding((ConstraintLayout) rootView, content, loadProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
