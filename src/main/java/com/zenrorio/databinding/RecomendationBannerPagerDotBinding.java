/*
 * Binds the recomendation_banner_pager_dot layout, which is a single ImageView with no children,
 * so the binding holds only its root.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class RecomendationBannerPagerDotBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private RecomendationBannerPagerDotBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecomendationBannerPagerDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecomendationBannerPagerDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.recomendation_banner_pager_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecomendationBannerPagerDotBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds in Java. Without it, a null view would
    // yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecomendationBannerPagerDotBinding((ImageView) rootView);
  }
}
