/*
 * Binds item_fragment_tv_channel, a FrameLayout root with icons, labels, a progress bar and nested
 * containers, to a holder exposing eleven public view fields. The inflate overloads inflate the
 * layout detached, optionally add it to the parent, and call bind. bind looks up ten children by
 * ID in field order and throws naming the first one not found, while itemContainer is taken from
 * the root itself instead of by lookup. As a result the private root and itemContainer always
 * refer to the same view.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemFragmentTvChannelBinding implements ViewBinding {
  /**
   * Holds the same object as itemContainer, since bind passes the cast root into both constructor
   * slots.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView isNew;

  /**
   * Unlike the other public fields, this is the root view, so changing its layout parameters or
   * visibility affects the whole item.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView statusPayImage;

  @NonNull
  public final AppCompatTextView tvChannelLcnNumber;

  @NonNull
  public final AppCompatTextView tvCurrentProgram;

  @NonNull
  public final AppCompatTextView tvCurrentProgramStartTime;

  private ItemFragmentTvChannelBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull FrameLayout imageContainer, @NonNull TextView isNew,
      @NonNull FrameLayout itemContainer, @NonNull AppCompatTextView name,
      @NonNull ProgressBar pbTimeline, @NonNull ImageView statusImage,
      @NonNull ImageView statusPayImage, @NonNull AppCompatTextView tvChannelLcnNumber,
      @NonNull AppCompatTextView tvCurrentProgram,
      @NonNull AppCompatTextView tvCurrentProgramStartTime) {
    this.rootView = rootView;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.isNew = isNew;
    this.itemContainer = itemContainer;
    this.name = name;
    this.pbTimeline = pbTimeline;
    this.statusImage = statusImage;
    this.statusPayImage = statusPayImage;
    this.tvChannelLcnNumber = tvChannelLcnNumber;
    this.tvCurrentProgram = tvCurrentProgram;
    this.tvCurrentProgramStartTime = tvCurrentProgramStartTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attaching is done separately, and attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_fragment_tv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first absent view, e.g. pb_timeline
    // when icon, image_container, isNew and name exist but the progress bar does not.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.isNew;
      TextView isNew = ViewBindings.findChildViewById(rootView, id);
      if (isNew == null) {
        break missingId;
      }

      // item_container is the root, so it is obtained by casting and cannot trigger a break; if
      // the root is not a FrameLayout this throws ClassCastException only after the first three
      // lookups succeed.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_pay_image;
      ImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      id = R.id.tv_channel_lcn_number;
      AppCompatTextView tvChannelLcnNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelLcnNumber == null) {
        break missingId;
      }

      id = R.id.tv_current_program;
      AppCompatTextView tvCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgram == null) {
        break missingId;
      }

      id = R.id.tv_current_program_start_time;
      AppCompatTextView tvCurrentProgramStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgramStartTime == null) {
        break missingId;
      }

      // itemContainer appears twice because it serves both as the root and as the public field for
      // item_container.
      return new ItemFragmentTvChannelBinding(itemContainer, icon, imageContainer, isNew,
          itemContainer, name, pbTimeline, statusImage, statusPayImage, tvChannelLcnNumber,
          tvCurrentProgram, tvCurrentProgramStartTime);
    }
    // Reached only through a break, so id is one of the ten looked-up IDs and never
    // item_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
