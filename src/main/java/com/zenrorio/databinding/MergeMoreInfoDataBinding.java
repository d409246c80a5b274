/*
 * Wraps a layout whose views are attached directly under a caller-supplied parent and gives typed
 * access to fourteen of those views by id. inflate adds the layout's views to the parent and then
 * passes that parent to bind, so the parent itself becomes the root returned by getRoot. bind
 * looks up each required view below that root in a fixed order. It either builds the holder from
 * all of them or throws on the first one that is absent. Once built, the object only holds these
 * references and keeps no other state.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zenrorio.R;

import java.util.Objects;

public final class MergeMoreInfoDataBinding implements ViewBinding {
  /**
   * The view handed to bind. On the inflate path this is the caller's parent rather than a view
   * created from the layout, which is why it is typed as plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView additionalInfoGenre;

  @NonNull
  public final TextView additionalInfoProduction;

  @NonNull
  public final FlexboxLayout btnContainer;

  @NonNull
  public final TextView continueWatchInfo;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView error;

  /**
   * Found under its own id, loadProgressBar, so it is a different view from progressBar below,
   * which uses progress_bar.
   */
  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final GridLayout ratingsContainer;

  @NonNull
  public final TextView timeType;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvRightholder;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private MergeMoreInfoDataBinding(@NonNull View rootView,
      @NonNull TextView additionalInfoGenre, @NonNull TextView additionalInfoProduction,
      @NonNull FlexboxLayout btnContainer, @NonNull TextView continueWatchInfo,
      @NonNull TextView description, @NonNull LinearLayout descriptionContainer,
      @NonNull TextView duration, @NonNull TextView error, @NonNull ProgressBar loadProgressBar,
      @NonNull ProgressBar progressBar, @NonNull GridLayout ratingsContainer,
      @NonNull TextView timeType, @NonNull TextView title, @NonNull TextView tvRightholder) {
    this.rootView = rootView;
    this.additionalInfoGenre = additionalInfoGenre;
    this.additionalInfoProduction = additionalInfoProduction;
    this.btnContainer = btnContainer;
    this.continueWatchInfo = continueWatchInfo;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.duration = duration;
    this.error = error;
    this.loadProgressBar = loadProgressBar;
    this.progressBar = progressBar;
    this.ratingsContainer = ratingsContainer;
    this.timeType = timeType;
    this.title = title;
    this.tvRightholder = tvRightholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static MergeMoreInfoDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a message naming parent. The layout's views have nowhere to go without a
    // parent, and bind(parent) below would otherwise receive null.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches the new views to parent itself, so
    // no addView step follows and the returned view is not kept.
    inflater.inflate(R.layout.merge_more_info_data, parent);
    // Binding against parent works because the views just inflated now sit beneath it.
    return bind(parent);
  }

  @NonNull
  public static MergeMoreInfoDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, with id still holding the
    // id just tried. Only a run in which every view is found reaches the return inside.
    missingId: {
      id = R.id.additional_info_genre;
      // findChildViewById is generic, so this assignment casts. A view with this id but of another
      // class throws ClassCastException here instead of reaching the null check.
      TextView additionalInfoGenre = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoGenre == null) {
        break missingId;
      }

      id = R.id.additional_info_production;
      TextView additionalInfoProduction = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoProduction == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      FlexboxLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.continueWatchInfo;
      TextView continueWatchInfo = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchInfo == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingsContainer;
      GridLayout ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      id = R.id.time_type;
      TextView timeType = ViewBindings.findChildViewById(rootView, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_rightholder;
      TextView tvRightholder = ViewBindings.findChildViewById(rootView, id);
      if (tvRightholder == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have returned a view.
      return new MergeMoreInfoDataBinding(rootView, additionalInfoGenre, additionalInfoProduction,
          btnContainer, continueWatchInfo, description, descriptionContainer, duration, error,
          loadProgressBar, progressBar, ratingsContainer, timeType, title, tvRightholder);
    }
    // Converts the numeric id into its resource name, so the message names the view rather than
    // showing an int. Because the block exits on the first miss, only the earliest missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
