/*
 * Binds the horizontal text-poster card, whose root is an ImageCardView, to typed fields for its
 * badge, info area, main image and title. inflate creates the layout detached, optionally adds it
 * to a parent, and passes the root to bind. bind looks the four children up by id in order and
 * throws, naming the first one it cannot find. The fields are final, so one binding stays tied to
 * the view tree it was built from.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class CustomTextPosterHorizontalCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomTextPosterHorizontalCardviewLayoutBinding(@NonNull ImageCardView rootView,
      @NonNull AppCompatTextView badge, @NonNull NonOverlappingRelativeLayout infoField,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.badge = badge;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextPosterHorizontalCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate with a null root, so the card's own layout attributes get no parent to
    // resolve against until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextPosterHorizontalCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the card layout parameters from the parent
    // while still returning the card, which bind needs as its root.
    View root = inflater.inflate(R.layout.custom_text_poster_horizontal_cardview_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextPosterHorizontalCardviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.badge;
      AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be an ImageCardView; any other root type makes this cast throw
      // ClassCastException even when all four children were found.
      return new CustomTextPosterHorizontalCardviewLayoutBinding((ImageCardView) rootView, badge,
          infoField, mainImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
