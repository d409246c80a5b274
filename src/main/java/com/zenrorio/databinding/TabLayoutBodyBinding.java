/*
 * Binds the views of the tab_layout_body layout, whose children are inflated straight into a
 * caller-supplied parent rather than under a root of their own. inflate adds the layout to parent
 * and then binds parent itself, so that parent becomes the binding's root. bind searches it for
 * two Barriers, an ImageView and a TextClock. A missing child makes bind throw a
 * NullPointerException naming the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

import java.util.Objects;

public final class TabLayoutBodyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier endAnchor;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final Barrier startAnchor;

  @NonNull
  public final TextClock tvBannerClock;

  private TabLayoutBodyBinding(@NonNull View rootView, @NonNull Barrier endAnchor,
      @NonNull ImageView icLogo, @NonNull Barrier startAnchor, @NonNull TextClock tvBannerClock) {
    this.rootView = rootView;
    this.endAnchor = endAnchor;
    this.icLogo = icLogo;
    this.startAnchor = startAnchor;
    this.tvBannerClock = tvBannerClock;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are placed directly into it. A null parent
    // fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent and returns parent. That is
    // why parent, not the return value, is handed to bind.
    inflater.inflate(R.layout.tab_layout_body, parent);
    return bind(parent);
  }

  @NonNull
  public static TabLayoutBodyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.endAnchor;
      Barrier endAnchor = ViewBindings.findChildViewById(rootView, id);
      if (endAnchor == null) {
        break missingId;
      }

      id = R.id.ic_logo;
      ImageView icLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLogo == null) {
        break missingId;
      }

      id = R.id.startAnchor;
      Barrier startAnchor = ViewBindings.findChildViewById(rootView, id);
      if (startAnchor == null) {
        break missingId;
      }

      id = R.id.tv_banner_clock;
      TextClock tvBannerClock = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerClock == null) {
        break missingId;
      }

      // rootView is stored as a plain View without a cast, so bind accepts whatever container the
      // views were inflated into.
      return new TabLayoutBodyBinding(rootView, endAnchor, icLogo, startAnchor, tvBannerClock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
