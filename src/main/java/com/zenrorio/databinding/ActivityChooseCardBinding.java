/*
 * Builds a typed holder for the card choosing layout. inflate creates the tree and passes its root
 * to bind, which looks up eleven children by id and hands them, with the ConstraintLayout root, to
 * the private constructor. The fields expose a SwitchCompat, a leanback HorizontalGridView, a
 * ConstraintLayout Group, an ImageView, two ProgressBars, a button and several texts. The binding
 * reads nothing from these views and sets no listener, adapter or visibility; all of that is left
 * to the caller.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Holds the views of R.layout.activity_choose_card; bind throws if one of them is missing.
 */
public final class ActivityChooseCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat cardAddSwitch;

  /**
   * Holds the leanback HorizontalGridView itself; no adapter is attached here.
   */
  @NonNull
  public final HorizontalGridView cardsAdapter;

  @NonNull
  public final AppCompatButton faderButton;

  @NonNull
  public final AppCompatTextView faderDescription;

  /**
   * A ConstraintLayout Group draws nothing of its own. It applies its visibility to the views it
   * references, and those references are declared in the layout, not in this class.
   */
  @NonNull
  public final Group faderGroup;

  @NonNull
  public final ImageView faderIcon;

  @NonNull
  public final AppCompatTextView faderTitle;

  @NonNull
  public final AppCompatTextView lkNoMoney;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarLoadPage;

  @NonNull
  public final AppCompatTextView titleText;

  private ActivityChooseCardBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat cardAddSwitch, @NonNull HorizontalGridView cardsAdapter, @NonNull AppCompatButton faderButton, @NonNull AppCompatTextView faderDescription, @NonNull Group faderGroup, @NonNull ImageView faderIcon, @NonNull AppCompatTextView faderTitle, @NonNull AppCompatTextView lkNoMoney, @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarLoadPage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardAddSwitch = cardAddSwitch;
    this.cardsAdapter = cardsAdapter;
    this.faderButton = faderButton;
    this.faderDescription = faderDescription;
    this.faderGroup = faderGroup;
    this.faderIcon = faderIcon;
    this.faderTitle = faderTitle;
    this.lkNoMoney = lkNoMoney;
    this.progressBar = progressBar;
    this.progressBarLoadPage = progressBarLoadPage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root as the layout's top
    // view for bind; inflating with attach true would return the parent instead. Passing parent
    // still lets the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.activity_choose_card, parent, false);
    // With a null parent, a true flag makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardAddSwitch;
      // Each lookup searches only below rootView, and its result is cast to the declared type
      // here. A same-id view of another class therefore throws ClassCastException rather than
      // reaching the break.
      SwitchCompat cardAddSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardAddSwitch == null) {
        break missingId;
      }

      id = R.id.cardsAdapter;
      HorizontalGridView cardsAdapter = ViewBindings.findChildViewById(rootView, id);
      if (cardsAdapter == null) {
        break missingId;
      }

      id = R.id.faderButton;
      AppCompatButton faderButton = ViewBindings.findChildViewById(rootView, id);
      if (faderButton == null) {
        break missingId;
      }

      id = R.id.faderDescription;
      AppCompatTextView faderDescription = ViewBindings.findChildViewById(rootView, id);
      if (faderDescription == null) {
        break missingId;
      }

      id = R.id.faderGroup;
      // The Group is found like any other child, so it must sit under this root.
      Group faderGroup = ViewBindings.findChildViewById(rootView, id);
      if (faderGroup == null) {
        break missingId;
      }

      id = R.id.faderIcon;
      ImageView faderIcon = ViewBindings.findChildViewById(rootView, id);
      if (faderIcon == null) {
        break missingId;
      }

      id = R.id.faderTitle;
      AppCompatTextView faderTitle = ViewBindings.findChildViewById(rootView, id);
      if (faderTitle == null) {
        break missingId;
      }

      id = R.id.lkNoMoney;
      AppCompatTextView lkNoMoney = ViewBindings.findChildViewById(rootView, id);
      if (lkNoMoney == null) {
        break missingId;
      }

      // R.id.progressBar is a single app-wide id, but the search is limited to this tree, so views
      // with that id in other layouts are not returned.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLoadPage;
      ProgressBar progressBarLoadPage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadPage == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new ActivityChooseCardBinding((ConstraintLayout) rootView, cardAddSwitch, cardsAdapter, faderButton, faderDescription, faderGroup, faderIcon, faderTitle, lkNoMoney, progressBar, progressBarLoadPage, titleText);
    }
    // getResourceName turns the int into the package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
