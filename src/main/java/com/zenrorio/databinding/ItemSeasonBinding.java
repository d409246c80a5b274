/*
 * Wraps the item_season layout, whose root is itself a FocusSearchButton, so no child views are
 * bound and the binding holds only that root. Both inflate overloads end in bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.ui.custom.FocusSearchButton;

public final class ItemSeasonBinding implements ViewBinding {
  @NonNull
  private final FocusSearchButton rootView;

  private ItemSeasonBinding(@NonNull FocusSearchButton rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FocusSearchButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_season, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonBinding bind(@NonNull View rootView) {
    // Needed because casting null would succeed silently and produce a binding whose getRoot
    // returns null; the check turns that into an immediate exception that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSeasonBinding((FocusSearchButton) rootView);
  }
}
