/*
 * Binds a layout whose ConstraintLayout root holds a TabLayoutImpl and two FrameLayouts. inflate
 * builds the tree, and bind finds the three children, then stores them together with the root.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.router.TabLayoutImpl;

/**
 * Binding for R.layout.activity_leanback_all. The root is the ConstraintLayout with id container;
 * the tab bar, the page frame and the promotion frame are required children.
 */
public final class ActivityLeanbackAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind never looks it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The lookup result is cast to TabLayoutImpl at its assignment in bind, so the view in the
   * layout must be that class or a subclass.
   */
  @NonNull
  public final TabLayoutImpl llBannerCategories;

  @NonNull
  public final FrameLayout promotionFrame;

  private ActivityLeanbackAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout contentFrame,
      @NonNull TabLayoutImpl llBannerCategories, @NonNull FrameLayout promotionFrame) {
    this.rootView = rootView;
    this.container = container;
    this.contentFrame = contentFrame;
    this.llBannerCategories = llBannerCategories;
    this.promotionFrame = promotionFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeanbackAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeanbackAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating so that root stays the layout's top view; a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_leanback_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeanbackAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken by cast because findChildViewById searches only below the root and could never find
      // it. A root of another type throws ClassCastException here, before any id check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.ll_banner_categories;
      TabLayoutImpl llBannerCategories = ViewBindings.findChildViewById(rootView, id);
      if (llBannerCategories == null) {
        break missingId;
      }

      id = R.id.promotion_frame;
      FrameLayout promotionFrame = ViewBindings.findChildViewById(rootView, id);
      if (promotionFrame == null) {
        break missingId;
      }

      // rootView and container are the same reference, so both fields always point to one view.
      return new ActivityLeanbackAllBinding((ConstraintLayout) rootView, container, contentFrame,
          llBannerCategories, promotionFrame);
    }
    // Only the three children can be reported missing; the root itself never is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
