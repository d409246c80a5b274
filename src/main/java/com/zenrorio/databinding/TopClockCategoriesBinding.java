/*
 * Wraps the top_clock_categories layout, whose root view is itself a TabLayoutImpl with no
 * children to look up. bind only checks and casts the root, so rootView and llBannerCategories
 * refer to the same object.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.router.TabLayoutImpl;

public final class TopClockCategoriesBinding implements ViewBinding {
  @NonNull
  private final TabLayoutImpl rootView;

  @NonNull
  public final TabLayoutImpl llBannerCategories;

  private TopClockCategoriesBinding(@NonNull TabLayoutImpl rootView,
      @NonNull TabLayoutImpl llBannerCategories) {
    this.rootView = rootView;
    this.llBannerCategories = llBannerCategories;
  }

  @Override
  @NonNull
  public TabLayoutImpl getRoot() {
    return rootView;
  }

  @NonNull
  public static TopClockCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopClockCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_clock_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopClockCategoriesBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a null root from being
    // stored; it reports the failure as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view in this binding, so the field is the same reference as the root. A
    // root of any other type throws ClassCastException.
    TabLayoutImpl llBannerCategories = (TabLayoutImpl) rootView;

    return new TopClockCategoriesBinding((TabLayoutImpl) rootView, llBannerCategories);
  }
}
