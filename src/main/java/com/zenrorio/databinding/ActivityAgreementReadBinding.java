/*
 * Gives typed access to the views of the activity_agreement_read layout: a ConstraintLayout root
 * holding a VerticalGridView, two guidelines and a progress bar. inflate produces the tree and
 * hands it to bind. bind checks each child by id and throws a NullPointerException naming the
 * first one missing, so a returned binding always has every field set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ActivityAgreementReadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final VerticalGridView gridAgreement;

  @NonNull
  public final Guideline guideline26;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityAgreementReadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull VerticalGridView gridAgreement,
      @NonNull Guideline guideline26, @NonNull Guideline guideline8,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.gridAgreement = gridAgreement;
    this.guideline26 = guideline26;
    this.guideline8 = guideline8;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root detached.
   */
  @NonNull
  public static ActivityAgreementReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the inflater only borrows the parent's layout params.
    View root = inflater.inflate(R.layout.activity_agreement_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first here, so a root of the wrong type fails with ClassCastException
      // before any child is searched for.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is set before each search, so a break leaves it naming the absent view. For example, a
      // missing guideline8 lets the grid and guideline26 lookups pass and then reports guideline8.
      id = R.id.grid_agreement;
      VerticalGridView gridAgreement = ViewBindings.findChildViewById(rootView, id);
      if (gridAgreement == null) {
        break missingId;
      }

      id = R.id.guideline26;
      Guideline guideline26 = ViewBindings.findChildViewById(rootView, id);
      if (guideline26 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views.
      return new ActivityAgreementReadBinding((ConstraintLayout) rootView, container, gridAgreement,
          guideline26, guideline8, progressBar);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
