/*
 * Binds the row_ads_player_seek_bar layout, whose root is an EventedConstatintLayout, to typed
 * fields for a CustomSeekBar and two time text views. The inflate overloads feed the new tree to
 * bind, which checks seek_bar, seekbar_tv_from_time and seekbar_tv_to_time in that order. The
 * first one missing ends the labeled block and is reported in a NullPointerException. The root is
 * cast only after all three are found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.CustomSeekBar;
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout;

public final class RowAdsPlayerSeekBarBinding implements ViewBinding {
  @NonNull
  private final EventedConstatintLayout rootView;

  @NonNull
  public final CustomSeekBar seekBar;

  @NonNull
  public final TextView seekbarTvFromTime;

  @NonNull
  public final TextView seekbarTvToTime;

  private RowAdsPlayerSeekBarBinding(@NonNull EventedConstatintLayout rootView,
      @NonNull CustomSeekBar seekBar, @NonNull TextView seekbarTvFromTime,
      @NonNull TextView seekbarTvToTime) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.seekbarTvFromTime = seekbarTvFromTime;
    this.seekbarTvToTime = seekbarTvToTime;
  }

  @Override
  @NonNull
  public EventedConstatintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdsPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdsPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_ads_player_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdsPlayerSeekBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seek_bar;
      // findChildViewById is generic, so its result is cast to CustomSeekBar on assignment. A view
      // with this ID but of another type throws ClassCastException rather than reaching the null
      // check.
      CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_tv_from_time;
      TextView seekbarTvFromTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTvFromTime == null) {
        break missingId;
      }

      id = R.id.seekbar_tv_to_time;
      TextView seekbarTvToTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTvToTime == null) {
        break missingId;
      }

      return new RowAdsPlayerSeekBarBinding((EventedConstatintLayout) rootView, seekBar,
          seekbarTvFromTime, seekbarTvToTime);
    }
    // id still holds the failed lookup. For example, a missing seekbar_tv_to_time is reported by
    // that name even though the two earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
