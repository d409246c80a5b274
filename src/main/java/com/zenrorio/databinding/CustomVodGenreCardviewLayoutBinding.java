/*
 * Gives typed access to the badge, info field, main image and title text of the
 * custom_vod_genre_cardview_layout resource. inflate builds the view tree and passes its root to
 * bind, and bind can also wrap a tree inflated elsewhere. Both paths end in the private
 * constructor, so an instance exists only when all four children were found.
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

public final class CustomVodGenreCardviewLayoutBinding implements ViewBinding {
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

  private CustomVodGenreCardviewLayoutBinding(@NonNull ImageCardView rootView,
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
  public static CustomVodGenreCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodGenreCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with true it would return the parent instead
    // of the inflated root, and bind would then search the wrong tree. The parent still supplies
    // layout params. When attachToParent is true the parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.custom_vod_genre_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodGenreCardviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first missing child. For
    // example, if badge is found but info_field is not, id holds R.id.info_field and the error
    // names it.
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

      // The cast throws ClassCastException if the root is not an ImageCardView.
      return new CustomVodGenreCardviewLayoutBinding((ImageCardView) rootView, badge, infoField,
          mainImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
