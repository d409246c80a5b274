/*
 * Binds the person_image_view_card layout, whose root is the custom ImageCardView, to typed fields
 * for its image, info area and two text views. inflate builds the layout, optionally attaches it
 * to a parent, and passes the root to bind. bind looks each view up below the root in a fixed
 * order. It returns the holder only when all four views exist and otherwise throws with the first
 * missing id's name.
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

/**
 * A view binding class for a layout file.
 * You should only use generated binding classes if you can safely guarantee
 * that the layout variation you are binding is always included in the app bundle.
 */
public final class PersonImageViewCardBinding implements ViewBinding {
  /**
   * Typed as ImageCardView so callers of getRoot get the custom card without casting. bind
   * performs that cast.
   */
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private PersonImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PersonImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the card is built detached and its root layout parameters are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PersonImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. parent only supplies the kind of layout parameters, and attaching
    // happens in the branch below.
    View root = inflater.inflate(R.layout.person_image_view_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonImageViewCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the block with id set to the view just tried, and the code after
    // the block turns that id into the error message.
    missingId: {
      id = R.id.info_field;
      // The assignment casts the generic result, so a view with info_field that is not a
      // NonOverlappingRelativeLayout throws ClassCastException.
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to ImageCardView fails with ClassCastException for any other root type. It runs
      // only after all four children have been found.
      return new PersonImageViewCardBinding((ImageCardView) rootView, infoField, mainImage,
          subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
