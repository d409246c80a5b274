/*
 * Binds split_guidline_horizontal_header_position, a layout made of one Guideline that serves as
 * both the root and the guideline13 field. inflate creates the view and adds it to a parent when
 * asked, and bind only checks for null and casts.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class SplitGuidlineHorizontalHeaderPositionBinding implements ViewBinding {
  @NonNull
  private final Guideline rootView;

  @NonNull
  public final Guideline guideline13;

  private SplitGuidlineHorizontalHeaderPositionBinding(@NonNull Guideline rootView,
      @NonNull Guideline guideline13) {
    this.rootView = rootView;
    // Same view as rootView, so getRoot and guideline13 are interchangeable.
    this.guideline13 = guideline13;
  }

  @Override
  @NonNull
  public Guideline getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the Guideline get layout params that suit parent
    // before it is added to it.
    View root = inflater.inflate(R.layout.split_guidline_horizontal_header_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the casts below would accept it and produce a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Guideline guideline13 = (Guideline) rootView;

    // A root of any type other than Guideline throws ClassCastException at these casts.
    return new SplitGuidlineHorizontalHeaderPositionBinding((Guideline) rootView, guideline13);
  }
}
