/*
 * Binds horizontal_image_view_card, whose content is inflated straight into a caller-supplied
 * parent instead of producing a detached root. The parent therefore becomes the holder's root, and
 * bind searches it for the info field and main image, throwing with the first missing ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

import java.util.Objects;

public final class HorizontalImageViewCardBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the content was inflated into, not a
   * view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  private HorizontalImageViewCardBinding(@NonNull View rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage) {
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
  public static HorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", since this inflate always
    // attaches into the parent and offers no detached form.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the content to parent, so no separate
    // addView step follows.
    inflater.inflate(R.layout.horizontal_image_view_card, parent);
    // Binds the parent rather than a detached root, so the lookups run over all of parent's
    // children, including any it held before this call.
    return bind(parent);
  }

  @NonNull
  public static HorizontalImageViewCardBinding bind(@NonNull View rootView) {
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

      return new HorizontalImageViewCardBinding(rootView, infoField, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
