/*
 * Wraps the widget_switch layout, whose root is a single SwitchCompat with no child views. inflate
 * builds the switch and adds it to parent when asked; bind only checks and casts the root.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class WidgetSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private WidgetSwitchBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the SwitchCompat itself is returned. Passing attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSwitchBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check keeps a null root from being stored and reports
    // it as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SwitchCompat throws ClassCastException here.
    return new WidgetSwitchBinding((SwitchCompat) rootView);
  }
}
