/*
 * Binds the row_ads_vod_player_control layout to fields for two guidelines and a nested seek-bar
 * binding; its PlayerControlRowViewContainer root doubles as the controls card. bind takes the
 * root by cast, then finds guideline6, guideline7 and seek_bar_container in order, throwing a
 * NullPointerException with the resource name of the first one missing. The seek-bar container is
 * not kept as a plain view. It is handed to RowPlayerSeekBarBinding.bind so that its own children
 * are exposed through seekBarContainer.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer;

public final class RowAdsVodPlayerControlBinding implements ViewBinding {
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowAdsVodPlayerControlBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull RowPlayerSeekBarBinding seekBarContainer) {
    this.rootView = rootView;
    this.controlsCard = controlsCard;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.seekBarContainer = seekBarContainer;
  }

  @Override
  @NonNull
  public PlayerControlRowViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdsVodPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdsVodPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_ads_vod_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdsVodPlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The controls card is taken from the root by cast, since findChildViewById does not look at
      // the root itself. controlsCard and rootView end up as the same object.
      PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      View seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }
      // This runs only after the container is known to exist. Whatever
      // RowPlayerSeekBarBinding.bind throws passes straight out of this method instead of going
      // through the missing-ID message below.
      RowPlayerSeekBarBinding binding_seekBarContainer = RowPlayerSeekBarBinding.bind(seekBarContainer);

      return new RowAdsVodPlayerControlBinding((PlayerControlRowViewContainer) rootView, controlsCard,
          guideline6, guideline7, binding_seekBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
