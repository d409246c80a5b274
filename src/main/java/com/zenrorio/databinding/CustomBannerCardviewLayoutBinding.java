/*
 * Binds the custom_banner_cardview_layout layout, which is inflated straight into a
 * caller-supplied parent. The parent itself then acts as the binding's root. bind finds mainImage
 * under whatever view it is given, so getRoot() returns the container rather than a view from the
 * layout.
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

import java.util.Objects;

public final class CustomBannerCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mainImage;

  private CustomBannerCardviewLayoutBinding(@NonNull View rootView, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings here, no single-argument overload exists, because the layout is
   * always inflated into a parent.
   */
  @NonNull
  public static CustomBannerCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent as it builds them.
    inflater.inflate(R.layout.custom_banner_cardview_layout, parent);
    // bind receives the parent instead of the inflated root, so the parent becomes rootView.
    return bind(parent);
  }

  @NonNull
  public static CustomBannerCardviewLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    missingId: {
      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // No cast is applied, so any View type is accepted as the root.
      return new CustomBannerCardviewLayoutBinding(rootView, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
