/*
 * Binds the row_player_seek_bar layout: a CustomSeekBar and two time labels inside an
 * EventedConstatintLayout root. The root itself is also exposed as seekBarRoot.
 * RowPlayerControlBinding calls bind on its included seek bar container, so a failure here
 * surfaces while that outer binding is being built. A missing child raises a NullPointerException
 * with that child's resource name.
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

public final class RowPlayerSeekBarBinding implements ViewBinding {
  @NonNull
  private final EventedConstatintLayout rootView;

  @NonNull
  public final CustomSeekBar seekBar;

  /**
   * The root itself under a second name, so getRoot() and seekBarRoot return the same instance.
   */
  @NonNull
  public final EventedConstatintLayout seekBarRoot;

  @NonNull
  public final TextView seekbarTvFromTime;

  @NonNull
  public final TextView seekbarTvToTime;

  private RowPlayerSeekBarBinding(@NonNull EventedConstatintLayout rootView,
      @NonNull CustomSeekBar seekBar, @NonNull EventedConstatintLayout seekBarRoot,
      @NonNull TextView seekbarTvFromTime, @NonNull TextView seekbarTvToTime) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.seekBarRoot = seekBarRoot;
    this.seekbarTvFromTime = seekbarTvFromTime;
    this.seekbarTvToTime = seekbarTvToTime;
  }

  @Override
  @NonNull
  public EventedConstatintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.row_player_seek_bar, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayerSeekBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // seek_bar is checked first, so a missing seek bar is reported even when the root is of the
      // wrong type.
      id = R.id.seek_bar;
      CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The root cast happens after the seek_bar lookup, so a root that is not an
      // EventedConstatintLayout fails with ClassCastException only once the seek bar has been
      // found.
      EventedConstatintLayout seekBarRoot = (EventedConstatintLayout) rootView;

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

      return new RowPlayerSeekBarBinding((EventedConstatintLayout) rootView, seekBar, seekBarRoot,
          seekbarTvFromTime, seekbarTvToTime);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
