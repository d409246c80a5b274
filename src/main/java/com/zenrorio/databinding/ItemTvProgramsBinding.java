/*
 * Binds the item_tv_programs ConstraintLayout to thirteen children: three constraint Groups, a
 * Guideline, and the texts, images and progress bar of a program card. A Group applies visibility
 * to all the views it references at once, so the views grouped as active, activeFocused and
 * notActive can each be shown or hidden through one Group field. inflate creates the layout and
 * optionally attaches it to a parent. bind resolves every child in field order and throws on the
 * first id that is absent, so no field of a constructed binding is null.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemTvProgramsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group fields hold no content of their own; they are views that ConstraintLayout uses to apply
   * visibility to the ids they list.
   */
  @NonNull
  public final Group active;

  @NonNull
  public final Group activeFocused;

  /**
   * A Guideline is an invisible positioning anchor for constraints; it is bound like any other
   * child, and if it is absent bind throws.
   */
  @NonNull
  public final Guideline endCard;

  @NonNull
  public final Group notActive;

  @NonNull
  public final AppCompatTextView notActiveProgramTitle;

  @NonNull
  public final AppCompatImageView notActiveReplayIcon;

  @NonNull
  public final AppCompatTextView notActiveTimeText;

  @NonNull
  public final AppCompatImageView programBanner;

  @NonNull
  public final AppCompatTextView programDescription;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final AppCompatTextView programProgressString;

  @NonNull
  public final AppCompatTextView programTitle;

  @NonNull
  public final AppCompatImageView replayIcon;

  /**
   * Private: only bind constructs it, after all thirteen lookups have returned non-null views.
   */
  private ItemTvProgramsBinding(@NonNull ConstraintLayout rootView, @NonNull Group active,
      @NonNull Group activeFocused, @NonNull Guideline endCard, @NonNull Group notActive,
      @NonNull AppCompatTextView notActiveProgramTitle,
      @NonNull AppCompatImageView notActiveReplayIcon,
      @NonNull AppCompatTextView notActiveTimeText, @NonNull AppCompatImageView programBanner,
      @NonNull AppCompatTextView programDescription, @NonNull ProgressBar programProgress,
      @NonNull AppCompatTextView programProgressString, @NonNull AppCompatTextView programTitle,
      @NonNull AppCompatImageView replayIcon) {
    this.rootView = rootView;
    this.active = active;
    this.activeFocused = activeFocused;
    this.endCard = endCard;
    this.notActive = notActive;
    this.notActiveProgramTitle = notActiveProgramTitle;
    this.notActiveReplayIcon = notActiveReplayIcon;
    this.notActiveTimeText = notActiveTimeText;
    this.programBanner = programBanner;
    this.programDescription = programDescription;
    this.programProgress = programProgress;
    this.programProgressString = programProgressString;
    this.programTitle = programTitle;
    this.replayIcon = replayIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so attaching, when requested, happens through addView on the supplied
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_tv_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvProgramsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup. Each break skips the
    // constructor call and lands at the error code below with id still set to the view that was
    // not found, for example R.id.endCard if the guideline is absent.
    missingId: {
      id = R.id.active;
      Group active = ViewBindings.findChildViewById(rootView, id);
      if (active == null) {
        break missingId;
      }

      id = R.id.activeFocused;
      Group activeFocused = ViewBindings.findChildViewById(rootView, id);
      if (activeFocused == null) {
        break missingId;
      }

      id = R.id.endCard;
      Guideline endCard = ViewBindings.findChildViewById(rootView, id);
      if (endCard == null) {
        break missingId;
      }

      id = R.id.notActive;
      Group notActive = ViewBindings.findChildViewById(rootView, id);
      if (notActive == null) {
        break missingId;
      }

      id = R.id.notActiveProgramTitle;
      AppCompatTextView notActiveProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (notActiveProgramTitle == null) {
        break missingId;
      }

      id = R.id.notActiveReplayIcon;
      AppCompatImageView notActiveReplayIcon = ViewBindings.findChildViewById(rootView, id);
      if (notActiveReplayIcon == null) {
        break missingId;
      }

      id = R.id.notActiveTimeText;
      AppCompatTextView notActiveTimeText = ViewBindings.findChildViewById(rootView, id);
      if (notActiveTimeText == null) {
        break missingId;
      }

      id = R.id.programBanner;
      AppCompatImageView programBanner = ViewBindings.findChildViewById(rootView, id);
      if (programBanner == null) {
        break missingId;
      }

      id = R.id.programDescription;
      AppCompatTextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.programProgress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      id = R.id.programProgressString;
      AppCompatTextView programProgressString = ViewBindings.findChildViewById(rootView, id);
      if (programProgressString == null) {
        break missingId;
      }

      id = R.id.programTitle;
      AppCompatTextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.replayIcon;
      AppCompatImageView replayIcon = ViewBindings.findChildViewById(rootView, id);
      if (replayIcon == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top element is a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all lookups have passed.
      return new ItemTvProgramsBinding((ConstraintLayout) rootView, active, activeFocused, endCard,
          notActive, notActiveProgramTitle, notActiveReplayIcon, notActiveTimeText, programBanner,
          programDescription, programProgress, programProgressString, programTitle, replayIcon);
    }
    // Resolves the numeric id to its resource name, so the exception message identifies the child,
    // for instance with a name ending in id/replayIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
