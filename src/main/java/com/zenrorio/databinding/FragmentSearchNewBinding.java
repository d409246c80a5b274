/*
 * Binds the search layout: a VerticalGridViewCustomFocusSearch exposed as container and a
 * ProgressBar, both under a ConstraintLayout root. inflate creates the tree and passes it to bind,
 * which finds the two children by id and throws naming the first missing one.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class FragmentSearchNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the quality and ratio bindings, container here is a child found by the container id,
   * not the root itself.
   */
  @NonNull
  public final VerticalGridViewCustomFocusSearch container;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSearchNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridViewCustomFocusSearch container, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent applies its layout params; attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_search_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The grid is checked before the progress bar, so if both are missing the exception names
      // the container id.
      id = R.id.container;
      VerticalGridViewCustomFocusSearch container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new FragmentSearchNewBinding((ConstraintLayout) rootView, container, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
