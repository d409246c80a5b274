/*
 * Binds item_fragment_tv_category, a FrameLayout root with a nested container, a name label and an
 * icon, to a holder exposing all three children. Both inflate overloads route to bind, which looks
 * up item_container, name and tv_category_icon in that order and throws naming the first ID not
 * found, so a returned holder has every field set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemFragmentTvCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ImageView tvCategoryIcon;

  private ItemFragmentTvCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemContainer, @NonNull AppCompatTextView name,
      @NonNull ImageView tvCategoryIcon) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.name = name;
    this.tvCategoryIcon = tvCategoryIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentTvCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentTvCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below when requested, and
    // fails at addView if the parent is null.
    View root = inflater.inflate(R.layout.item_fragment_tv_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvCategoryBinding bind(@NonNull View rootView) {
    int id;
    // itemContainer is found by lookup, so it is a child distinct from the root and its absence
    // breaks out like any other view.
    missingId: {
      id = R.id.item_container;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_category_icon;
      ImageView tvCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemFragmentTvCategoryBinding((FrameLayout) rootView, itemContainer, name,
          tvCategoryIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
