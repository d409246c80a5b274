/*
 * Binds a search card layout whose ImageCardView root holds an info area (a
 * NonOverlappingRelativeLayout), its text and a main image. bind checks info_field, info_text and
 * main_image in that order and throws on the first one that is absent, so a binding exists only
 * when all three were found.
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

public final class SearchCatchupHorizontalImageViewCardBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView mainImage;

  private SearchCatchupHorizontalImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatImageView mainImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.infoText = infoText;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card itself, which bind must then cast to
    // ImageCardView.
    View root = inflater.inflate(R.layout.search_catchup_horizontal_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup, including info_text, searches from the card root rather than from infoField,
      // so a view is found wherever it sits under the root.
      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be an ImageCardView; all three children are known to
      // be non-null at this point.
      return new SearchCatchupHorizontalImageViewCardBinding((ImageCardView) rootView, infoField,
          infoText, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
