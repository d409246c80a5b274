/*
 * Holds the views of the channel_image_view_card layout, whose root is an ImageCardView containing
 * an overlay view, an info field with its text, an isNew label, a main image and two status
 * images. inflate builds the tree and passes it to bind. bind resolves seven ids in a fixed order
 * and builds the binding only when every one is found. Any public field of a returned binding can
 * therefore be used without a null check.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class ChannelImageViewCardBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  /**
   * Typed as plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View darkOverlap;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final AppCompatTextView isNew;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final AppCompatImageView statusPayImage;

  private ChannelImageViewCardBinding(@NonNull ImageCardView rootView, @NonNull View darkOverlap,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull TextView infoText,
      @NonNull AppCompatTextView isNew, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatImageView statusImage, @NonNull AppCompatImageView statusPayImage) {
    this.rootView = rootView;
    this.darkOverlap = darkOverlap;
    this.infoField = infoField;
    this.infoText = infoText;
    this.isNew = isNew;
    this.mainImage = mainImage;
    this.statusImage = statusImage;
    this.statusPayImage = statusPayImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.channel_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelImageViewCardBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    // Ids are checked in the order darkOverlap, info_field, info_text, isNew, main_image,
    // status_image, status_pay_image; the first one that is absent is reported.
    missingId: {
      id = R.id.darkOverlap;
      View darkOverlap = ViewBindings.findChildViewById(rootView, id);
      if (darkOverlap == null) {
        break missingId;
      }

      // The layout's snake_case ids feed camelCase fields, so info_field fills infoField.
      id = R.id.info_field;
      // The lookup's generic result is cast on assignment, so a view of another type under this id
      // throws ClassCastException instead of being reported as missing.
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.isNew;
      // An AppCompatTextView is required here, while infoText above accepts any TextView.
      AppCompatTextView isNew = ViewBindings.findChildViewById(rootView, id);
      if (isNew == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.status_image;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_pay_image;
      AppCompatImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      // The root must be an ImageCardView or this cast throws ClassCastException.
      return new ChannelImageViewCardBinding((ImageCardView) rootView, darkOverlap, infoField,
          infoText, isNew, mainImage, statusImage, statusPayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
