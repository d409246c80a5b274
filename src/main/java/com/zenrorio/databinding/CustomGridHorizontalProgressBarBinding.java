/*
 * Wraps the custom_grid_horizontal_progress_bar layout, whose FrameLayout root has no children
 * that need to be looked up. inflate builds the tree and passes it to bind. bind only checks the
 * root for null and casts it, so the binding exposes nothing beyond getRoot().
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class CustomGridHorizontalProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CustomGridHorizontalProgressBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.custom_grid_horizontal_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; a null root throws
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout makes this cast throw ClassCastException.
    return new CustomGridHorizontalProgressBarBinding((FrameLayout) rootView);
  }
}
