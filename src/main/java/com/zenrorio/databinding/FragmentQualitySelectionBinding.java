/*
 * Binds the quality selection layout. Its root ConstraintLayout is also exposed as container, next
 * to a LinearLayout and a TextView found by id. inflate creates the tree and defers to bind. bind
 * casts the root first, then looks up the two children and throws naming the first absent one.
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

public final class FragmentQualitySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and getRoot(); bind takes it from the root instead of looking it
   * up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout qualityButtonContainer;

  @NonNull
  public final TextView titleSwitcher;

  private FragmentQualitySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull LinearLayout qualityButtonContainer, @NonNull TextView titleSwitcher) {
    this.rootView = rootView;
    this.container = container;
    this.qualityButtonContainer = qualityButtonContainer;
    this.titleSwitcher = titleSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQualitySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller is responsible for adding it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQualitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout params; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_quality_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQualitySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child can be reported. It sits inside the block but
      // never breaks out of it.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // Root and container receive the same view, once from this cast and once from the earlier
      // one.
      return new FragmentQualitySelectionBinding((ConstraintLayout) rootView, container,
          qualityButtonContainer, titleSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
