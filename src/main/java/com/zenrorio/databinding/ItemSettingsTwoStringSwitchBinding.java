/*
 * Binds the item_settings_two_string_switch layout, a ConstraintLayout root with four children: a
 * ProgressBar, a TextView hint, an AppCompatTextView name and a SwitchCompat. The inflate
 * overloads create the view and pass it to bind. bind looks the children up in the order
 * progressBar, setting_hint, setting_name, setting_switch and builds the binding only when all
 * four exist. If any is missing, bind throws with the first missing id in that order.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemSettingsTwoStringSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares the id progressBar with the one-string progress binding, so both layouts must declare a
   * ProgressBar under that exact id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView settingHint;

  @NonNull
  public final AppCompatTextView settingName;

  @NonNull
  public final SwitchCompat settingSwitch;

  private ItemSettingsTwoStringSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView settingHint,
      @NonNull AppCompatTextView settingName, @NonNull SwitchCompat settingSwitch) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.settingHint = settingHint;
    this.settingName = settingName;
    this.settingSwitch = settingSwitch;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsTwoStringSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTwoStringSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the ConstraintLayout root itself. The view is
    // attached by hand only when requested, with a non-null parent.
    View root = inflater.inflate(R.layout.item_settings_two_string_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTwoStringSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order fixes the reported id: if setting_hint and setting_switch are both missing, the
    // break at setting_hint happens first and the exception names it.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.setting_hint;
      TextView settingHint = ViewBindings.findChildViewById(rootView, id);
      if (settingHint == null) {
        break missingId;
      }

      id = R.id.setting_name;
      AppCompatTextView settingName = ViewBindings.findChildViewById(rootView, id);
      if (settingName == null) {
        break missingId;
      }

      id = R.id.setting_switch;
      // SwitchCompat is the androidx widget, so the layout must declare that class at
      // setting_switch; a plain framework Switch would fail this assignment with a
      // ClassCastException.
      SwitchCompat settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSettingsTwoStringSwitchBinding((ConstraintLayout) rootView, progressBar,
          settingHint, settingName, settingSwitch);
    }
    // Reached only through a break, so id names the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
