/*
 * Binds the merge_details_person layout, rooted in a ConstraintLayout, to a guideline and two text
 * views. The layout is inflated as a tree with its own root. inflate builds it detached or adds it
 * to a parent, and bind looks up guideline38, name and post in that order, throwing with the name
 * of the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class MergeDetailsPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A positioning guide with no drawn content; bind still requires it, so removing it from the
   * layout makes binding throw.
   */
  @NonNull
  public final Guideline guideline38;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView post;

  private MergeDetailsPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline38, @NonNull TextView name, @NonNull TextView post) {
    this.rootView = rootView;
    this.guideline38 = guideline38;
    this.name = name;
    this.post = post;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeDetailsPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeDetailsPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so addView below decides attachment, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.merge_details_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeDetailsPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline38;
      Guideline guideline38 = ViewBindings.findChildViewById(rootView, id);
      if (guideline38 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.post;
      TextView post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires the root to be a ConstraintLayout.
      return new MergeDetailsPersonBinding((ConstraintLayout) rootView, guideline38, name, post);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
