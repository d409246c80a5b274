/*
 * Binds the fragment_tv_categories layout, whose root is a TvFragmentChildContainerFrameLayout
 * holding a progress bar, a TvPageVerticalGridView, a lost-signal text and a background frame.
 * Besides binding its own inflated layout, bind is called by the settings and TV screen bindings
 * on the roots of their included blocks. Those roots must therefore also be this container type
 * and contain all four children.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout;
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView;

public final class FragmentTvCategoriesBinding implements ViewBinding {
  /**
   * Kept with its custom type, so getRoot hands callers a TvFragmentChildContainerFrameLayout
   * without a cast.
   */
  @NonNull
  private final TvFragmentChildContainerFrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TvPageVerticalGridView rvTvVerticalGrid;

  @NonNull
  public final AppCompatTextView tvLostSignal;

  @NonNull
  public final FrameLayout vgBackground;

  private FragmentTvCategoriesBinding(@NonNull TvFragmentChildContainerFrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TvPageVerticalGridView rvTvVerticalGrid,
      @NonNull AppCompatTextView tvLostSignal, @NonNull FrameLayout vgBackground) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvTvVerticalGrid = rvTvVerticalGrid;
    this.tvLostSignal = tvLostSignal;
    this.vgBackground = vgBackground;
  }

  @Override
  @NonNull
  public TvFragmentChildContainerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while bind still
    // receives the inflated root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // The first absent id in the order progressBar, rv_tv_vertical_grid, tv_lost_signal,
    // vg_background is the one reported. When this runs as a nested bind, that error propagates
    // out of the outer binding's bind.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_tv_vertical_grid;
      TvPageVerticalGridView rvTvVerticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvTvVerticalGrid == null) {
        break missingId;
      }

      id = R.id.tv_lost_signal;
      AppCompatTextView tvLostSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvLostSignal == null) {
        break missingId;
      }

      id = R.id.vg_background;
      FrameLayout vgBackground = ViewBindings.findChildViewById(rootView, id);
      if (vgBackground == null) {
        break missingId;
      }

      // For an included block the root is the view found by the outer binding, so a mismatched
      // include fails at this cast with a ClassCastException.
      return new FragmentTvCategoriesBinding((TvFragmentChildContainerFrameLayout) rootView,
          progressBar, rvTvVerticalGrid, tvLostSignal, vgBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
