/*
 * Turns the card management layout into a typed holder. inflate builds the view tree and passes
 * its root to bind, which finds each required child by id and hands all of them to the private
 * constructor. Callers reach the three buttons, the four texts, the fader view and the progress
 * bar through public final fields, and the root through getRoot. A binding holds no other state
 * and belongs to the one tree it was made from.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * View binding for R.layout.activity_card_manage: a FrameLayout root (id container) holding the
 * card data, its actions, the description text, the progress bar and the fader over them.
 */
public final class ActivityCardManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionCancel;

  @NonNull
  public final Button actionEnableDisableAutoPay;

  @NonNull
  public final Button actionRemoveCard;

  @NonNull
  public final TextView cardAutoPay;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View fader;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so that a binding exists only after bind has found every child.
   */
  private ActivityCardManageBinding(@NonNull FrameLayout rootView, @NonNull Button actionCancel, @NonNull Button actionEnableDisableAutoPay, @NonNull Button actionRemoveCard, @NonNull TextView cardAutoPay, @NonNull TextView cardName, @NonNull TextView cardType, @NonNull TextView contentText, @NonNull View fader, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionEnableDisableAutoPay = actionEnableDisableAutoPay;
    this.actionRemoveCard = actionRemoveCard;
    this.cardAutoPay = cardAutoPay;
    this.cardName = cardName;
    this.cardType = cardType;
    this.contentText = contentText;
    this.fader = fader;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root as the layout's own
    // top view, which is what bind needs; attaching during inflate would return the parent
    // instead. The parent is still passed so that the root's layout params are resolved against
    // it.
    View root = inflater.inflate(R.layout.activity_card_manage, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardManageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Lookups run
    // in field order and the first miss stops the chain, so only one missing view is reported even
    // when several are absent.
    missingId: {
      id = R.id.action_cancel;
      // The generic result is cast at this assignment, so a view with this id but of another class
      // throws ClassCastException instead of reaching the break.
      Button actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.action_enable_disable_auto_pay;
      Button actionEnableDisableAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (actionEnableDisableAutoPay == null) {
        break missingId;
      }

      id = R.id.action_remove_card;
      Button actionRemoveCard = ViewBindings.findChildViewById(rootView, id);
      if (actionRemoveCard == null) {
        break missingId;
      }

      id = R.id.card_auto_pay;
      TextView cardAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (cardAutoPay == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fader;
      View fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityCardManageBinding((FrameLayout) rootView, actionCancel, actionEnableDisableAutoPay, actionRemoveCard, cardAutoPay, cardName, cardType, contentText, fader, progressBar);
    }
    // The message carries the full resource name in the form package:id/card_name rather than the
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
