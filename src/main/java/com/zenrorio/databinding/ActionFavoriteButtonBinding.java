/*
 * Wraps the action_favorite_button layout, whose root is itself a CheckableImageView with no child
 * views to look up. inflate ends in bind, which only checks that the view is non-null and casts
 * it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.ui.custom.CheckableImageView;

import java.util.Objects;

public final class ActionFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final CheckableImageView rootView;

  private ActionFavoriteButtonBinding(@NonNull CheckableImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionFavoriteButtonBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type fails here with ClassCastException, not with the missing-view error
    // the other bindings throw.
    return new ActionFavoriteButtonBinding((CheckableImageView) rootView);
  }
}
