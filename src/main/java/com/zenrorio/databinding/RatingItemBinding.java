/*
 * Binds the rating_item layout, a LinearLayout row holding a rating name and a value text view, to
 * typed fields. The inflate overloads build the tree and pass it to bind, which looks up
 * ratingName before ratingValue and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RatingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ratingName;

  @NonNull
  public final TextView ratingValue;

  private RatingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ratingName,
      @NonNull TextView ratingValue) {
    this.rootView = rootView;
    this.ratingName = ratingName;
    this.ratingValue = ratingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ratingName;
      TextView ratingName = ViewBindings.findChildViewById(rootView, id);
      if (ratingName == null) {
        break missingId;
      }

      id = R.id.ratingValue;
      TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      // Both children were found. The cast assumes the layout root is a LinearLayout and throws
      // ClassCastException otherwise.
      return new RatingItemBinding((LinearLayout) rootView, ratingName, ratingValue);
    }
    // getResourceName turns the stored int ID into its full resource name, in the form
    // package:id/ratingValue, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
