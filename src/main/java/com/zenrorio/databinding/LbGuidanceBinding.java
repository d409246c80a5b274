/*
 * Binds the lb_guidance layout, rooted in a FrameLayout, to its guidance texts, icon, container
 * and progress bar. inflate creates the view tree, optionally attaching it to a parent, and bind
 * resolves the six children by id in a fixed order. A constructed binding therefore holds all six
 * views. If the layout lacks any of them, bind throws a NullPointerException naming the first
 * missing resource, and if the root is of another type, the cast fails.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.authreg.pages.helpers.CustomGuidedRelativeLayout;

public final class LbGuidanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView guidanceBreadcrumb;

  /**
   * Typed as CustomGuidedRelativeLayout, so the view with id guidance_container must be of that
   * class, or assigning the generic lookup result throws a ClassCastException.
   */
  @NonNull
  public final CustomGuidedRelativeLayout guidanceContainer;

  @NonNull
  public final TextView guidanceDescription;

  @NonNull
  public final ImageView guidanceIcon;

  @NonNull
  public final TextView guidanceTitle;

  @NonNull
  public final ProgressBar progressBar;

  private LbGuidanceBinding(@NonNull FrameLayout rootView, @NonNull TextView guidanceBreadcrumb,
      @NonNull CustomGuidedRelativeLayout guidanceContainer,
      @NonNull TextView guidanceDescription, @NonNull ImageView guidanceIcon,
      @NonNull TextView guidanceTitle, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.guidanceBreadcrumb = guidanceBreadcrumb;
    this.guidanceContainer = guidanceContainer;
    this.guidanceDescription = guidanceDescription;
    this.guidanceIcon = guidanceIcon;
    this.guidanceTitle = guidanceTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; callers add the root to a hierarchy themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment, if asked for, is done by addView and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.lb_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbGuidanceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so the reported id is the earliest absent
    // one even if several are missing.
    missingId: {
      id = R.id.guidance_breadcrumb;
      TextView guidanceBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (guidanceBreadcrumb == null) {
        break missingId;
      }

      id = R.id.guidance_container;
      CustomGuidedRelativeLayout guidanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (guidanceContainer == null) {
        break missingId;
      }

      id = R.id.guidance_description;
      TextView guidanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (guidanceDescription == null) {
        break missingId;
      }

      id = R.id.guidance_icon;
      ImageView guidanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (guidanceIcon == null) {
        break missingId;
      }

      id = R.id.guidance_title;
      TextView guidanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidanceTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LbGuidanceBinding((FrameLayout) rootView, guidanceBreadcrumb, guidanceContainer,
          guidanceDescription, guidanceIcon, guidanceTitle, progressBar);
    }
    // Reached only through a break; id then names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
