/*
 * Binds the vertical_image_view_card layout, which is inflated directly into a required parent
 * that then acts as the binding's root. bind looks up the info field, a
 * NonOverlappingRelativeLayout, and the main ImageView inside that root. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

import java.util.Objects;

public final class VerticalImageViewCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final ImageView mainImage;

  private VerticalImageViewCardBinding(@NonNull View rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", since there would be nothing to inflate
    // the views into.
    Objects.requireNonNull(parent, "parent");
    // This overload attaches the views to parent and returns parent, so bind receives the
    // container holding info_field and main_image rather than a separate card root.
    inflater.inflate(R.layout.vertical_image_view_card, parent);
    return bind(parent);
  }

  @NonNull
  public static VerticalImageViewCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // No cast is applied, so the root keeps whatever View type the caller supplied.
      return new VerticalImageViewCardBinding(rootView, infoField, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
