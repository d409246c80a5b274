/*
 * Binds the dialog_fragment_container layout, whose root is itself the FragmentContainerView. bind
 * performs no child lookup. It checks the root for null and exposes it twice, once as getRoot and
 * once as containerView.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class DialogFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView containerView;

  private DialogFragmentContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentContainerBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because no lookup runs that could fail first. A null root
    // ends here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // containerView is the same object as the root, not a child of it. A root of any other type
    // throws ClassCastException.
    FragmentContainerView containerView = (FragmentContainerView) rootView;

    return new DialogFragmentContainerBinding((FragmentContainerView) rootView, containerView);
  }
}
