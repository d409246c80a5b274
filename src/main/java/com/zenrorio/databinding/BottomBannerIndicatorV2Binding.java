/*
 * Holds the views of the bottom_banner_indicator_v2 layout, whose RelativeLayout root also serves
 * as rlBottomContainer and holds a LinearLayout of tab dots. inflate goes through bind. bind takes
 * the container by casting the root and looks up only tabDots by id. The same RelativeLayout
 * object is therefore reachable through both getRoot() and rlBottomContainer.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class BottomBannerIndicatorV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBottomContainer;

  @NonNull
  public final LinearLayout tabDots;

  private BottomBannerIndicatorV2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlBottomContainer, @NonNull LinearLayout tabDots) {
    this.rootView = rootView;
    this.rlBottomContainer = rlBottomContainer;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below does the attaching and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_banner_indicator_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding bind(@NonNull View rootView) {
    // The root layout itself is the bottom container.
    RelativeLayout rlBottomContainer = (RelativeLayout) rootView;

    // Holds the id being looked up, so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.tabDots;
      // findChildViewById searches the views under the root, which is why the root-level container
      // above is taken by a cast instead of a lookup.
      LinearLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // rootView and rlBottomContainer are passed as the same object.
      return new BottomBannerIndicatorV2Binding((RelativeLayout) rootView, rlBottomContainer,
          tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
