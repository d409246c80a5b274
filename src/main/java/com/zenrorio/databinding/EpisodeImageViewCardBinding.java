/*
 * Holds typed references to the views of the episode_image_view_card layout so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree from that layout and
 * hands its root to bind. bind finds each of the nine required children by id and passes them,
 * with the root cast to ImageCardView, to the private constructor. Every reference is final and
 * set once, so an instance keeps pointing at the views it was bound to. A root from a different
 * layout fails in bind, either at the first id it cannot find or at the cast.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class EpisodeImageViewCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to ImageCardView
   * so callers need no cast.
   */
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final View darkOverlap;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final AppCompatTextView isNew;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final AppCompatImageView statusPayImage;

  private EpisodeImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull AppCompatTextView contentText, @NonNull View darkOverlap,
      @NonNull TextView episodeDuration, @NonNull NonOverlappingRelativeLayout infoField,
      @NonNull TextView infoText, @NonNull AppCompatTextView isNew,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatImageView statusImage,
      @NonNull AppCompatImageView statusPayImage) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.darkOverlap = darkOverlap;
    this.episodeDuration = episodeDuration;
    this.infoField = infoField;
    this.infoText = infoText;
    this.isNew = isNew;
    this.mainImage = mainImage;
    this.statusImage = statusImage;
    this.statusPayImage = statusPayImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the call
    // returns the layout's own root, which is what bind needs; attaching happens as a separate
    // step.
    View root = inflater.inflate(R.layout.episode_image_view_card, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeImageViewCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.contentText;
      // Lookups run in field order, and id is reassigned before each one so that at any break it
      // names the view that failed. For example, if contentText is found but darkOverlap is not,
      // id is left at R.id.darkOverlap and the exception names that resource.
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.darkOverlap;
      View darkOverlap = ViewBindings.findChildViewById(rootView, id);
      if (darkOverlap == null) {
        break missingId;
      }

      id = R.id.episodeDuration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.isNew;
      AppCompatTextView isNew = ViewBindings.findChildViewById(rootView, id);
      if (isNew == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.statusImage;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.statusPayImage;
      AppCompatImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not an ImageCardView.
      return new EpisodeImageViewCardBinding((ImageCardView) rootView, contentText, darkOverlap,
          episodeDuration, infoField, infoText, isNew, mainImage, statusImage, statusPayImage);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
