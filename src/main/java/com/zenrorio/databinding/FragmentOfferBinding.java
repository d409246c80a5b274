/*
 * Holds typed references to the views of the offer layout so callers avoid repeated id lookups.
 * Either inflate overload builds the view tree and hands it to bind. bind finds the two
 * AuthPageButton children and the SwitchCompat by id and throws if any is absent; it can also be
 * called directly on a tree inflated elsewhere. Every field is final and set once in the private
 * constructor.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class FragmentOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnAgreement;

  @NonNull
  public final AuthPageButton btnContinue;

  @NonNull
  public final SwitchCompat switchAgreement;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private FragmentOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnAgreement, @NonNull AuthPageButton btnContinue,
      @NonNull SwitchCompat switchAgreement) {
    this.rootView = rootView;
    this.btnAgreement = btnAgreement;
    this.btnContinue = btnContinue;
    this.switchAgreement = switchAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied and it stays detached; the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching is done separately below, so attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAgreement;
      AuthPageButton btnAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreement == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      AuthPageButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.switchAgreement;
      SwitchCompat switchAgreement = ViewBindings.findChildViewById(rootView, id);
      if (switchAgreement == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new FragmentOfferBinding((ConstraintLayout) rootView, btnAgreement, btnContinue,
          switchAgreement);
    }
    // getResourceName gives a full name such as "com.zenrorio:id/btnContinue", so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
