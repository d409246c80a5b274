/*
 * Binds the row_grid_class_title layout, a GridTitle root with no required children, and offers it
 * through both getRoot and browseTitleGroup. bind rejects null with a NullPointerException naming
 * rootView; otherwise it casts, so a root of another type throws ClassCastException.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.grid.GridTitle;

public final class RowGridClassTitleBinding implements ViewBinding {
  @NonNull
  private final GridTitle rootView;

  @NonNull
  public final GridTitle browseTitleGroup;

  private RowGridClassTitleBinding(@NonNull GridTitle rootView,
      @NonNull GridTitle browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public GridTitle getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGridClassTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGridClassTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the layout params from parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_grid_class_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGridClassTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title group is the root itself, so rootView and browseTitleGroup hold the same object.
    GridTitle browseTitleGroup = (GridTitle) rootView;

    return new RowGridClassTitleBinding((GridTitle) rootView, browseTitleGroup);
  }
}
