/*
 * Binds the fragment_tv_ver2 layout: a TvGuideFrameLayout root with a fading frame, a load
 * progress bar, a MotionLayout scene and three included blocks for categories, channels and
 * programs. bind resolves the views in order and hands each included block to
 * FragmentTvCategoriesBinding.bind as soon as it is found. The three nested bindings therefore
 * follow that class's rules on root type and children. The finished object exposes those nested
 * bindings, not the raw include roots.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvGuideFrameLayout;

public final class FragmentTvVer2Binding implements ViewBinding {
  @NonNull
  private final TvGuideFrameLayout rootView;

  @NonNull
  public final FrameLayout fading;

  @NonNull
  public final ProgressBar loadProgressBar;

  /**
   * Its getRoot gives the included container, and its fields reach that block's grid, progress
   * bar, lost-signal text and background; the channel and program fields below work the same way.
   */
  @NonNull
  public final FragmentTvCategoriesBinding tvCategoriesView;

  @NonNull
  public final FragmentTvCategoriesBinding tvChannelsView;

  @NonNull
  public final FragmentTvCategoriesBinding tvProgramsView;

  @NonNull
  public final MotionLayout tvScene;

  private FragmentTvVer2Binding(@NonNull TvGuideFrameLayout rootView, @NonNull FrameLayout fading,
      @NonNull ProgressBar loadProgressBar, @NonNull FragmentTvCategoriesBinding tvCategoriesView,
      @NonNull FragmentTvCategoriesBinding tvChannelsView,
      @NonNull FragmentTvCategoriesBinding tvProgramsView, @NonNull MotionLayout tvScene) {
    this.rootView = rootView;
    this.fading = fading;
    this.loadProgressBar = loadProgressBar;
    this.tvCategoriesView = tvCategoriesView;
    this.tvChannelsView = tvChannelsView;
    this.tvProgramsView = tvProgramsView;
    this.tvScene = tvScene;
  }

  @Override
  @NonNull
  public TvGuideFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvVer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvVer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params while bind still receives
    // the inflated root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_ver2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvVer2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks to the throw below with id holding the failing id; lookups run
    // fading, loadProgressBar, the three blocks, then tv_scene.
    missingId: {
      id = R.id.fading;
      FrameLayout fading = ViewBindings.findChildViewById(rootView, id);
      if (fading == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_categories_view;
      View tvCategoriesView = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoriesView == null) {
        break missingId;
      }
      // The nested bind throws on its own if the block lacks one of its four children. In that
      // case the error names an inner id from fragment_tv_categories instead of
      // tv_categories_view.
      FragmentTvCategoriesBinding binding_tvCategoriesView = FragmentTvCategoriesBinding.bind(tvCategoriesView);

      id = R.id.tv_channels_view;
      View tvChannelsView = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelsView == null) {
        break missingId;
      }
      FragmentTvCategoriesBinding binding_tvChannelsView = FragmentTvCategoriesBinding.bind(tvChannelsView);

      id = R.id.tv_programs_view;
      View tvProgramsView = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramsView == null) {
        break missingId;
      }
      FragmentTvCategoriesBinding binding_tvProgramsView = FragmentTvCategoriesBinding.bind(tvProgramsView);

      // tv_scene is checked last, after all three blocks are bound; if it is missing, the nested
      // bindings already built are discarded by the throw.
      id = R.id.tv_scene;
      MotionLayout tvScene = ViewBindings.findChildViewById(rootView, id);
      if (tvScene == null) {
        break missingId;
      }

      // The root must be a TvGuideFrameLayout for this cast to succeed.
      return new FragmentTvVer2Binding((TvGuideFrameLayout) rootView, fading, loadProgressBar,
          binding_tvCategoriesView, binding_tvChannelsView, binding_tvProgramsView, tvScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
