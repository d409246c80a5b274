/*
 * Binds the ratio selection layout: five AuthPageButton options, a LinearLayout and a TextView
 * inside a ConstraintLayout root, which is also exposed as container. inflate creates the tree
 * from R.layout.fragment_ratio_selection and passes it to bind. bind casts the root, resolves the
 * seven children in a fixed order, and either builds the binding or throws with the name of the
 * first missing id. All fields are final, so a binding stays tied to the tree it was built from.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class FragmentRatioSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView; bind assigns it from the root cast rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AuthPageButton onairtvRatioAuto;

  @NonNull
  public final AuthPageButton onairtvRatioFillScreen;

  @NonNull
  public final AuthPageButton onairtvRatioFitScreen;

  @NonNull
  public final AuthPageButton onairtvRatioSq;

  @NonNull
  public final AuthPageButton onairtvRatioWide;

  /**
   * Uses the same quality_button_container id as the quality selection layout. The lookup searches
   * only under this binding's rootView, so the shared id does not link the two bindings.
   */
  @NonNull
  public final LinearLayout qualityButtonContainer;

  @NonNull
  public final TextView titleSwitcher;

  /**
   * Private so every instance comes from bind, with all nine references either checked for null or
   * taken from the root.
   */
  private FragmentRatioSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AuthPageButton onairtvRatioAuto,
      @NonNull AuthPageButton onairtvRatioFillScreen,
      @NonNull AuthPageButton onairtvRatioFitScreen, @NonNull AuthPageButton onairtvRatioSq,
      @NonNull AuthPageButton onairtvRatioWide,
      @NonNull LinearLayout qualityButtonContainer, @NonNull TextView titleSwitcher) {
    this.rootView = rootView;
    this.container = container;
    this.onairtvRatioAuto = onairtvRatioAuto;
    this.onairtvRatioFillScreen = onairtvRatioFillScreen;
    this.onairtvRatioFitScreen = onairtvRatioFitScreen;
    this.onairtvRatioSq = onairtvRatioSq;
    this.onairtvRatioWide = onairtvRatioWide;
    this.qualityButtonContainer = qualityButtonContainer;
    this.titleSwitcher = titleSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatioSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatioSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params without attaching; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_ratio_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatioSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast precedes the lookups, so a wrong root type surfaces as ClassCastException even
      // if children are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The five buttons are checked in the order auto, fill screen, fit screen, sq, wide; when
      // several are absent, only the earliest in that order appears in the exception.
      id = R.id.onairtv_ratio_auto;
      AuthPageButton onairtvRatioAuto = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioAuto == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_fill_screen;
      AuthPageButton onairtvRatioFillScreen = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioFillScreen == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_fit_screen;
      AuthPageButton onairtvRatioFitScreen = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioFitScreen == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_sq;
      AuthPageButton onairtvRatioSq = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioSq == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_wide;
      AuthPageButton onairtvRatioWide = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioWide == null) {
        break missingId;
      }

      id = R.id.quality_button_container;
      LinearLayout qualityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityButtonContainer == null) {
        break missingId;
      }

      id = R.id.title_switcher;
      TextView titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      return new FragmentRatioSelectionBinding((ConstraintLayout) rootView, container,
          onairtvRatioAuto, onairtvRatioFillScreen, onairtvRatioFitScreen, onairtvRatioSq,
          onairtvRatioWide, qualityButtonContainer, titleSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of both inflate overloads, which return bind's result without
    // catching.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
