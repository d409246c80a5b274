/*
 * Wraps the program_horizontal_image_view_card layout so callers get its ImageCardView root and
 * four child views as typed fields instead of looking them up by ID. Either inflate overload
 * builds the view tree and hands it to bind, or bind can be called on a tree that already exists.
 * bind finds each required child in a fixed order and builds the instance only when all four are
 * present. If any child is absent it throws a NullPointerException naming the first missing ID, so
 * a partly bound object is never returned.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;

public final class ProgramHorizontalImageViewCardBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final AppCompatTextView infoSecondaryText;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView mainImage;

  private ProgramHorizontalImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull LinearLayout infoField, @NonNull AppCompatTextView infoSecondaryText,
      @NonNull AppCompatTextView infoText, @NonNull AppCompatImageView mainImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.infoSecondaryText = infoSecondaryText;
    this.infoText = infoText;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramHorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramHorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the parent's layout params, while the
    // false flag keeps it detached; attaching is done by hand below. When attachToParent is true,
    // parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.program_horizontal_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramHorizontalImageViewCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can name whichever child
    // was missing.
    int id;
    missingId: {
      id = R.id.info_field;
      LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.info_secondary_text;
      AppCompatTextView infoSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (infoSecondaryText == null) {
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

      return new ProgramHorizontalImageViewCardBinding((ImageCardView) rootView, infoField,
          infoSecondaryText, infoText, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
