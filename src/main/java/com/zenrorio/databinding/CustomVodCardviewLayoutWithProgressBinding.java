/*
 * Binds the video-on-demand card variant that adds a progress bar, rooted in an ImageCardView, to
 * typed fields for its info area, main image, monetization label, progress bar and title. Unlike
 * the plain card binding it has no badge field. inflate inflates detached, attaches on request,
 * and hands the root to bind. bind looks up the five children in order and throws on the first one
 * that is missing, so a returned binding never holds a null child field.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class CustomVodCardviewLayoutWithProgressBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView monetizationLabel;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomVodCardviewLayoutWithProgressBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView monetizationLabel, @NonNull ProgressBar pbTimeline,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.monetizationLabel = monetizationLabel;
    this.pbTimeline = pbTimeline;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the caller must insert getRoot() into
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the card root rather than the parent, and a
    // non-null parent still supplies the card's layout parameters.
    View root = inflater.inflate(R.layout.custom_vod_cardview_layout_with_progress, parent, false);
    if (attachToParent) {
      // Manual attachment; when attachToParent is true a null parent causes a NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.monetizationLabel;
      AppCompatTextView monetizationLabel = ViewBindings.findChildViewById(rootView, id);
      if (monetizationLabel == null) {
        break missingId;
      }

      // The progress bar is required, so binding this class to the plain card layout fails at this
      // step unless that layout also contains pb_timeline.
      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting to ImageCardView throws ClassCastException if the root is any other type, even
      // after all five children were found.
      return new CustomVodCardviewLayoutWithProgressBinding((ImageCardView) rootView, infoField,
          mainImage, monetizationLabel, pbTimeline, titleText);
    }
    // Builds the error message from the resource name of the id last assigned before the break, so
    // the missing view is named rather than given as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
