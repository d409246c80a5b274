/*
 * Binds the recommendation layout: a FrameLayout, a ProgressBar and a
 * VerticalGridViewCustomFocusSearch, all under a ConstraintLayout root. inflate builds the tree
 * from R.layout.fragment_recommendation_vol2 and calls bind. bind looks up the three children in
 * order and either returns a binding holding all of them or throws naming the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class FragmentRecommendationVol2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a FrameLayout. findChildViewById returns a generic type, so if the view with this
   * id has another class, the assignment in bind throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final FrameLayout loadActionsProgressBar;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final VerticalGridViewCustomFocusSearch rowsGrid;

  private FragmentRecommendationVol2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loadActionsProgressBar, @NonNull ProgressBar loadProgressBar,
      @NonNull VerticalGridViewCustomFocusSearch rowsGrid) {
    this.rootView = rootView;
    this.loadActionsProgressBar = loadActionsProgressBar;
    this.loadProgressBar = loadProgressBar;
    this.rowsGrid = rowsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendationVol2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes are not applied and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendationVol2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params; the separate addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recommendation_vol2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendationVol2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadActionsProgressBar;
      FrameLayout loadActionsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadActionsProgressBar == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.rows_grid;
      // Must resolve to the custom grid class, not a plain VerticalGridView, or the typed
      // assignment fails.
      VerticalGridViewCustomFocusSearch rowsGrid = ViewBindings.findChildViewById(rootView, id);
      if (rowsGrid == null) {
        break missingId;
      }

      // The root cast happens last, after all three children are found, so a wrong root type is
      // only detected once every child exists.
      return new FragmentRecommendationVol2Binding((ConstraintLayout) rootView,
          loadActionsProgressBar, loadProgressBar, rowsGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
