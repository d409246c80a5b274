/*
 * Declares the commands a TV guide presenter sends to its fragment: channel and program modes,
 * category, channel and program data wrapped in State, playback start, focus and position moves,
 * row blocking and status refreshes. TvFragmentView$$State implements it to queue each call and
 * forward it to attached views.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

import android.view.View;

import com.zenrorio.feature.router.FragmentView;
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload;
import com.zenrorio.feature.tvguide.ui.OnContentCardListener;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.tv.categories.Category;
import com.zenrorio.tv.model.Channel;
import com.zenrorio.tv.model.EpgEvent;
import com.zenrorio.util.architecture.State;

import java.util.List;

public interface TvFragmentView extends FragmentView {

    void startPlay(Channel channel);

    void setSyncObject(SyncEvent event);

    /**
     * The delay is passed through unchanged by the state class, including on replay.
     */
    void forceChannelFocus(long delay);

    void initChannelMode(boolean isNotActive, float imageAlpha, float itemBackgroundAlpha, float selectedImageAlpha);

    void syncToCategoryPosition(String groupId, Channel selectedChannel, EpgEvent entry);

    void initProgramMode(boolean isNotActive);

    void setCategories(State<List<Category>> state);

    void updateChannelsState(State<ChannelsStatePayload> state);

    void setPrograms(State<List<Object>> events);

    void setInitialPositionState(boolean initialPosition);

    void clearPrograms();

    void clearChannels();

    void updateContentCardFragment(View view, EpgEvent event);

    void setContentCardListener(OnContentCardListener onContentCardListener);

    void updateChannelsList();

    /**
     * Overload of startPlay(Channel), queued by the state class as StartPlay1Command under the
     * same tag.
     */
    void startPlay(EpgEvent event, boolean isReplay);

    void updateNotificationsStatus();

    void blockProgramsRow();

    void unBlockProgramsRow();

    void updateAdaptersSignalLost();
}
