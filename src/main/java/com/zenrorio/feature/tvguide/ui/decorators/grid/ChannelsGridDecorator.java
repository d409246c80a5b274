/*
 * Installs a selection listener on the channels grid that keeps one TvItemDecorator holder marked
 * selected and records the last selected position. It also forwards two calls to the grid's
 * ChannelAdapter, and both forwarding methods tolerate a grid that has no adapter yet.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.App;
import com.zenrorio.feature.tvguide.ui.adapters.ChannelAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.item.TvItemDecorator;
import com.zenrorio.tv.model.Channel;

public class ChannelsGridDecorator extends GridDecorator {
    private static final String TAG = "ChannelsGridDecorator";
    /**
     * Position of the latest selection; it stays -1 until the listener first fires.
     */
    private int lastUpdatedChannelPosition = -1;

    public ChannelsGridDecorator(VerticalGridView verticalGridView, View background) {
        super(verticalGridView, background);
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setOnChildViewHolderSelectedListener(new OnChannelViewHolderSelectedListener());
    }

    public int getChannelIndex(Channel currentChannel) {
        // The cast requires the grid's adapter to be a ChannelAdapter.
        ChannelAdapter adapter = (ChannelAdapter) verticalGridView.getAdapter();
        if (adapter != null) {
            return adapter.getChannelPosition(currentChannel);
        }
        // Without an adapter the result is 0, the same as the first channel's index.
        return 0;
    }

    public void setIsBlockCheckIsNewFocused(Boolean isBlocked) {
        ChannelAdapter adapter = (ChannelAdapter) verticalGridView.getAdapter();
        if (adapter != null) {
            // Does nothing when the grid has no adapter yet.
            adapter.setBlockCheckIsNewFocused(isBlocked);
        }
    }

    private class OnChannelViewHolderSelectedListener extends OnChildViewHolderSelectedListener {
        TvItemDecorator.BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);

            if (lastUpdatedChannelPosition != position) {
                lastUpdatedChannelPosition = position;
            }
            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }

            // Deselecting the previous holder first keeps at most one holder selected. A holder of
            // any other type fails this cast.
            prevSelected = (TvItemDecorator.BaseViewHolder) child;
            // child is null when the selection is cleared (e.g. empty list)
            if (prevSelected != null) {
                prevSelected.setSelected(true);
            }
        }
    }
}
