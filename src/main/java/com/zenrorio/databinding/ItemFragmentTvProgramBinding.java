/*
 * Binds the item_fragment_tv_program layout into one immutable object: a RelativeLayout root plus
 * typed final fields for fifteen child views. Both inflate overloads end in bind, which looks up
 * each child by id in a fixed order and passes them all to the private constructor. An instance
 * therefore exists only once every view has been found. If any lookup fails, bind throws instead
 * of returning a partly filled binding.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.ProgramItemView;
import com.zenrorio.ui.custom.ActionTvButton;

public final class ItemFragmentTvProgramBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot and typed as RelativeLayout because
   * bind casts the passed view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionTvButton buttonMoreInfo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgramItemView itemContainer;

  @NonNull
  public final LinearLayout llProgramActionBtnContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final FrameLayout programItemFade;

  @NonNull
  public final ActionTvButton secondButton;

  @NonNull
  public final ActionTvButton thirdButton;

  @NonNull
  public final RelativeLayout tvFragmentBtnContainer;

  @NonNull
  public final ImageView tvPageActionIcon;

  @NonNull
  public final AppCompatTextView tvPageItemStartTime;

  @NonNull
  public final LinearLayout tvPageTimeIconContainer;

  @NonNull
  public final AppCompatTextView tvProgramDescription;

  @NonNull
  public final AppCompatTextView tvTimeProgress;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ItemFragmentTvProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionTvButton buttonMoreInfo, @NonNull ImageView icon,
      @NonNull ProgramItemView itemContainer, @NonNull LinearLayout llProgramActionBtnContainer,
      @NonNull AppCompatTextView name, @NonNull ProgressBar pbTimeline,
      @NonNull FrameLayout programItemFade, @NonNull ActionTvButton secondButton,
      @NonNull ActionTvButton thirdButton, @NonNull RelativeLayout tvFragmentBtnContainer,
      @NonNull ImageView tvPageActionIcon, @NonNull AppCompatTextView tvPageItemStartTime,
      @NonNull LinearLayout tvPageTimeIconContainer, @NonNull AppCompatTextView tvProgramDescription,
      @NonNull AppCompatTextView tvTimeProgress) {
    this.rootView = rootView;
    this.buttonMoreInfo = buttonMoreInfo;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.llProgramActionBtnContainer = llProgramActionBtnContainer;
    this.name = name;
    this.pbTimeline = pbTimeline;
    this.programItemFade = programItemFade;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.tvFragmentBtnContainer = tvFragmentBtnContainer;
    this.tvPageActionIcon = tvPageActionIcon;
    this.tvPageItemStartTime = tvPageItemStartTime;
    this.tvPageTimeIconContainer = tvPageTimeIconContainer;
    this.tvProgramDescription = tvProgramDescription;
    this.tvTimeProgress = tvTimeProgress;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static ItemFragmentTvProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentTvProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent, while parent still supplies the root's layout params. Attaching by hand afterwards
    // means bind always receives the RelativeLayout itself.
    View root = inflater.inflate(R.layout.item_fragment_tv_program, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, so it can rebind a recycled item without
   * an inflater.
   */
  @NonNull
  public static ItemFragmentTvProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, and the order of the steps decides which id is
    // reported when several views are missing. For example, with both icon and name absent, the
    // break at icon fires first and its id is reported.
    missingId: {
      id = R.id.button_more_info;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // yields null when no view has the id.
      ActionTvButton buttonMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreInfo == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_container;
      ProgramItemView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ll_program_action_btn_container;
      LinearLayout llProgramActionBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProgramActionBtnContainer == null) {
        break missingId;
      }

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

      id = R.id.program_item_fade;
      FrameLayout programItemFade = ViewBindings.findChildViewById(rootView, id);
      if (programItemFade == null) {
        break missingId;
      }

      id = R.id.second_button;
      ActionTvButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      ActionTvButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.tv_fragment_btn_container;
      RelativeLayout tvFragmentBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentBtnContainer == null) {
        break missingId;
      }

      id = R.id.tv_page_action_icon;
      ImageView tvPageActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvPageActionIcon == null) {
        break missingId;
      }

      id = R.id.tv_page_item_start_time;
      AppCompatTextView tvPageItemStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPageItemStartTime == null) {
        break missingId;
      }

      id = R.id.tv_page_time_icon_container;
      LinearLayout tvPageTimeIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTimeIconContainer == null) {
        break missingId;
      }

      id = R.id.tv_program_description;
      AppCompatTextView tvProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramDescription == null) {
        break missingId;
      }

      id = R.id.tv_time_progress;
      AppCompatTextView tvTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ItemFragmentTvProgramBinding((RelativeLayout) rootView, buttonMoreInfo, icon,
          itemContainer, llProgramActionBtnContainer, name, pbTimeline, programItemFade,
          secondButton, thirdButton, tvFragmentBtnContainer, tvPageActionIcon, tvPageItemStartTime,
          tvPageTimeIconContainer, tvProgramDescription, tvTimeProgress);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding at all when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
