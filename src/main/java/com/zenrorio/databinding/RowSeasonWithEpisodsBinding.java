/*
 * Binds the row_season_with_episods layout, a ConstraintLayout root with four required children: a
 * VerticalGridViewCustomFocusSearch container, a FrameLayout fader, a ConstraintLayout Group and
 * an AppCompatSpinner. bind looks them up in the order container, fader, loadingGroup,
 * loadingSpinner. The first lookup that returns null ends binding with a NullPointerException
 * naming that id, so later views are not checked.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class RowSeasonWithEpisodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridViewCustomFocusSearch container;

  @NonNull
  public final FrameLayout fader;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final AppCompatSpinner loadingSpinner;

  private RowSeasonWithEpisodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridViewCustomFocusSearch container, @NonNull FrameLayout fader,
      @NonNull Group loadingGroup, @NonNull AppCompatSpinner loadingSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.fader = fader;
    this.loadingGroup = loadingGroup;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; addView below runs only when the caller asks.
    View root = inflater.inflate(R.layout.row_season_with_episods, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, id holds the id of the view that was not found, and the code after the
    // block uses it in the message.
    missingId: {
      id = R.id.container;
      VerticalGridViewCustomFocusSearch container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      // The ids loadingGroup and loadingSpinner are camelCase, unlike container and fader, so
      // renaming them in the layout needs the same spelling here.
      id = R.id.loadingGroup;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      AppCompatSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      return new RowSeasonWithEpisodsBinding((ConstraintLayout) rootView, container, fader,
          loadingGroup, loadingSpinner);
    }
    // Resolves the int id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
