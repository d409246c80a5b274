/*
 * Binds the fragment_settings layout to typed fields: four Guideline views and two included
 * blocks, each wrapped in its own FragmentTvCategoriesBinding. Both inflate overloads end in bind,
 * so a freshly inflated tree and an existing root pass the same checks. bind resolves every id in
 * a fixed order and either returns a fully populated holder or throws.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  /**
   * A nested binding rather than a raw view: bind has already resolved the included block's own
   * children, so its fields are usable as soon as this object exists.
   */
  @NonNull
  public final FragmentTvCategoriesBinding secondBlock;

  @NonNull
  public final FragmentTvCategoriesBinding settingsBlock;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private FragmentSettingsBinding(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull FragmentTvCategoriesBinding secondBlock,
      @NonNull FragmentTvCategoriesBinding settingsBlock) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.secondBlock = secondBlock;
    this.settingsBlock = settingsBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater build layout params from parent without
    // adding the view, so bind still receives the inflated root itself. Attaching is then done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block to the throw below with id still holding the
    // failing id, so only the first missing view in lookup order is reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.second_block;
      View secondBlock = ViewBindings.findChildViewById(rootView, id);
      if (secondBlock == null) {
        break missingId;
      }
      // The nested bind checks the included block's children now. If one is absent it throws
      // naming that inner id, before settings_block is even looked up.
      FragmentTvCategoriesBinding binding_secondBlock = FragmentTvCategoriesBinding.bind(secondBlock);

      id = R.id.settings_block;
      View settingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (settingsBlock == null) {
        break missingId;
      }
      FragmentTvCategoriesBinding binding_settingsBlock = FragmentTvCategoriesBinding.bind(settingsBlock);

      // The root must be a FrameLayout; any other root type fails here with a ClassCastException
      // instead of the missing-view message.
      return new FragmentSettingsBinding((FrameLayout) rootView, guideline, guideline3, guideline4,
          guideline5, binding_secondBlock, binding_settingsBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
