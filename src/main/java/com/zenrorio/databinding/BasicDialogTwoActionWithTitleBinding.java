/*
 * Holds the views of the basic_dialog_two_action_with_title layout: a ConstraintLayout root with a
 * description, a title and a negative and a positive button. inflate builds the view tree and
 * hands it to bind. bind checks four ids in turn and either builds the binding with every field
 * set or throws for the first id it cannot find. It is the only class here with both a title and
 * two buttons.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class BasicDialogTwoActionWithTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  @NonNull
  public final TextView title;

  private BasicDialogTwoActionWithTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Button negative, @NonNull Button positive,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done through parent.addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.basic_dialog_two_action_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    // The four lookups run as description, negative, positive, title; a layout missing both
    // negative and title reports negative.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      // A view found under this id that is not a TextView makes this assignment throw
      // ClassCastException instead of being treated as missing.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new BasicDialogTwoActionWithTitleBinding((ConstraintLayout) rootView, description,
          negative, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
