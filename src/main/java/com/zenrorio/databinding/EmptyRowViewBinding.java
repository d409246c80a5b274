/*
 * Binds the empty_row_view layout: a FrameLayout, an error icon and a text view under a
 * ConstraintLayout root. inflate delegates to bind, which resolves the three children in that
 * order. bind returns a binding only when each child is found, and otherwise throws with the
 * resource name of the missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class EmptyRowViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyFrame;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView tvEmptyRow;

  private EmptyRowViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout emptyFrame, @NonNull AppCompatImageView errorIcon,
      @NonNull AppCompatTextView tvEmptyRow) {
    this.rootView = rootView;
    this.emptyFrame = emptyFrame;
    this.errorIcon = errorIcon;
    this.tvEmptyRow = tvEmptyRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so bind receives the inflated
    // ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.empty_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyRowViewBinding bind(@NonNull View rootView) {
    int id;
    // Each R.id constant must match the id in the layout exactly, or its lookup returns null and
    // the block exits. The ids emptyFrame and errorIcon are camel case, while tv_empty_row uses
    // underscores.
    missingId: {
      id = R.id.emptyFrame;
      FrameLayout emptyFrame = ViewBindings.findChildViewById(rootView, id);
      if (emptyFrame == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_row;
      AppCompatTextView tvEmptyRow = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRow == null) {
        break missingId;
      }

      return new EmptyRowViewBinding((ConstraintLayout) rootView, emptyFrame, errorIcon,
          tvEmptyRow);
    }
    // Reached only through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
