/*
 * Binds the split_guidline layout, which is a single Guideline that serves as both the root and
 * the guideline8 field.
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

public final class SplitGuidlineBinding implements ViewBinding {
  @NonNull
  private final Guideline rootView;

  @NonNull
  public final Guideline guideline8;

  private SplitGuidlineBinding(@NonNull Guideline rootView, @NonNull Guideline guideline8) {
    this.rootView = rootView;
    // guideline8 and rootView are the same object, because bind passes the one view for both.
    this.guideline8 = guideline8;
  }

  @Override
  @NonNull
  public Guideline getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitGuidlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitGuidlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.split_guidline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitGuidlineBinding bind(@NonNull View rootView) {
    // There is no ID lookup here, so this null check is the only guard before the casts, and
    // casting null would otherwise succeed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // guideline8 is taken from the root itself rather than searched for among children.
    Guideline guideline8 = (Guideline) rootView;

    return new SplitGuidlineBinding((Guideline) rootView, guideline8);
  }
}
