/*
 * Binds the fragment_tv_guide layout: a TvGuideContainer root with three NewTvPageVerticalGridView
 * children for categories, channels and programs. inflate creates the tree and calls bind, which
 * finds all three by id in that order or throws with the name of the first absent one.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.NewTvPageVerticalGridView;
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.TvGuideContainer;

public final class FragmentTvGuideBinding implements ViewBinding {
  @NonNull
  private final TvGuideContainer rootView;

  /**
   * The three grids share one type, so nothing in the types stops two of them being swapped; the
   * constructor relies on the order categories, channels, programs.
   */
  @NonNull
  public final NewTvPageVerticalGridView categories;

  @NonNull
  public final NewTvPageVerticalGridView channels;

  @NonNull
  public final NewTvPageVerticalGridView programs;

  private FragmentTvGuideBinding(@NonNull TvGuideContainer rootView,
      @NonNull NewTvPageVerticalGridView categories, @NonNull NewTvPageVerticalGridView channels,
      @NonNull NewTvPageVerticalGridView programs) {
    this.rootView = rootView;
    this.categories = categories;
    this.channels = channels;
    this.programs = programs;
  }

  @Override
  @NonNull
  public TvGuideContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params while bind still gets the
    // inflated root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // If channels and programs are both absent, the error names channels, since it is checked
    // first.
    missingId: {
      id = R.id.categories;
      NewTvPageVerticalGridView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.channels;
      NewTvPageVerticalGridView channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      id = R.id.programs;
      NewTvPageVerticalGridView programs = ViewBindings.findChildViewById(rootView, id);
      if (programs == null) {
        break missingId;
      }

      // The root must be a TvGuideContainer; getRoot returns it with that type.
      return new FragmentTvGuideBinding((TvGuideContainer) rootView, categories, channels,
          programs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
