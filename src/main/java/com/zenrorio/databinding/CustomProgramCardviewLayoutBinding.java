/*
 * Binds the program card layout, which is inflated straight into a caller-supplied parent rather
 * than under a root of its own. inflate adds the layout's views to the parent and then hands the
 * parent itself to bind. bind looks up seven required children by id in a fixed order and throws
 * on the first one that is absent. The resulting object holds final references to the parent and
 * those children, so callers reach each child through a field instead of repeating view lookups.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

import java.util.Objects;

public final class CustomProgramCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar cardProgressBar;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final FrameLayout fader;

  @NonNull
  public final RelativeLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView payStatusImage;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so instances come only from bind, and only after every one of the seven children has
   * been found non-null.
   */
  private CustomProgramCardviewLayoutBinding(@NonNull View rootView,
      @NonNull ProgressBar cardProgressBar, @NonNull AppCompatTextView contentText,
      @NonNull FrameLayout fader, @NonNull RelativeLayout infoField, @NonNull ImageView mainImage,
      @NonNull ImageView payStatusImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardProgressBar = cardProgressBar;
    this.contentText = contentText;
    this.fader = fader;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.payStatusImage = payStatusImage;
    this.titleText = titleText;
  }

  /**
   * Returns the view that was passed to bind; after inflate this is the caller's parent, not a
   * view created from the layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgramCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached to it directly; a null parent
    // fails here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this two-argument inflate attaches the inflated views to the parent,
    // so they are already in place when bind searches it.
    inflater.inflate(R.layout.custom_program_cardview_layout, parent);
    return CustomProgramCardviewLayoutBinding.bind(parent);
  }

  @NonNull
  public static CustomProgramCardviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardProgressBar;
      ProgressBar cardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardProgressBar == null) {
        break missingId;
      }

      id = R.id.content_text;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.info_field;
      RelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.payStatusImage;
      ImageView payStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (payStatusImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CustomProgramCardviewLayoutBinding(rootView, cardProgressBar, contentText, fader,
          infoField, mainImage, payStatusImage, titleText);
    }
    // Converts the numeric id of the missing view into its resource name for the message, so a
    // layout lacking title_text reports that entry's full name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
