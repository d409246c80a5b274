/*
 * Styles a channel row in the TV guide by switching it between a full-visibility look and a faded
 * look. The holder binds the row's views and a small zoom highlight. Focus changes reach the
 * wrapped listener on the item container, which forwards them to the caller's listener, runs the
 * zoom, updates alpha and marks the row selected when it gains focus. Selection is kept when focus
 * is lost, so setAlpha checks both the focus flag and the holder's selected flag. The three fade
 * values are read in initDimens, which the base constructor calls before any holder exists.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight;
import com.zenrorio.tools.helpers.ResourceHelper;

import io.reactivex.disposables.Disposable;

public class ChannelItemViewDecorator extends TvItemDecorator {

    /**
     * Name alpha for a focused or selected row. It is loaded in initDimens, which runs from the
     * base constructor, so giving these fields initializers would overwrite the loaded values once
     * the base constructor returns.
     */
    private float channelNameAlpha;
    private float channelNameFadeAlpha;
    /**
     * Fade alpha for the start time, program, logo and background; the background takes it scaled
     * to 0–255.
     */
    private float fadeAlpha;

    public class ViewHolder extends BaseViewHolder {

        public TextView channelName;
        public TextView channelProgram;
        public Disposable currentEventDisposable;
        public TextView channelLcnNumber;
        public TextView channelProgramStartTime;
        public TextView isNew;
        public ImageView channelImage;
        public ProgressBar programProgressBar;
        ImageView channelStatusImage;

        /**
         * Zooms the channel image by the small factor whenever the focus listener calls
         * onItemFocused.
         */
        ItemFocusHighlight focusHighlight = new ItemFocusHighlight(FocusHighlight.ZOOM_FACTOR_SMALL, FocusHighlight.ZOOM_FACTOR_SMALL, false);

        ViewHolder(View itemView) {
            super(itemView, ChannelItemViewDecorator.this);
            channelName = itemView.findViewById(R.id.name);
            channelProgram = itemView.findViewById(R.id.tv_current_program);
            channelImage = itemView.findViewById(R.id.icon);
            channelStatusImage = itemView.findViewById(R.id.status_image);
            channelLcnNumber = itemView.findViewById(R.id.tv_channel_lcn_number);
            channelProgramStartTime = itemView.findViewById(R.id.tv_current_program_start_time);
            programProgressBar = itemView.findViewById(R.id.pb_timeline);
            isNew = itemView.findViewById(R.id.isNew);
            focusHighlight.onInitializeView(itemView, channelImage);
        }

        /**
         * Shows the progress bar only while selected, then reapplies alpha. super has already
         * stored the flag, so true gives the full look and false gives the faded one.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            programProgressBar.setVisibility(selected ? View.VISIBLE : View.GONE);
            setAlpha(selected, this);
        }

    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * The cast needs a holder made by this decorator's getViewHolder. The listener goes on
     * itemContainer, so focus on that container, not on the root view, drives the highlight.
     */
    @Override
    public void setOnFocusChangeListener(BaseViewHolder viewHolder, View.OnFocusChangeListener
            onFocusChangeListener) {
        ChannelItemViewDecorator.ViewHolder holder = ((ChannelItemViewDecorator.ViewHolder) viewHolder);
        holder.itemContainer.setOnFocusChangeListener(new OnFocusChangeListener(holder, onFocusChangeListener));
    }

    @Override
    protected void initDimens() {
        super.initDimens();
        channelNameAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_default_alpha);
        channelNameFadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_fade_alpha);
        fadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channel_item_fade_alpha);
    }


    private class OnFocusChangeListener implements View.OnFocusChangeListener {

        private final ViewHolder viewHolder;
        private final View.OnFocusChangeListener focusChangeListener;

        OnFocusChangeListener(ViewHolder viewHolder, View.OnFocusChangeListener focusChangeListener) {
            this.viewHolder = viewHolder;
            this.focusChangeListener = focusChangeListener;
        }

        /**
         * The caller's listener runs first, then the zoom and the alpha. Losing focus does not
         * clear selection, so a selected row keeps full alpha through setAlpha's isSelected check.
         * Only gaining focus calls setSelected(true).
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focusChangeListener.onFocusChange(v, hasFocus);
            viewHolder.focusHighlight.onItemFocused(v, hasFocus, false);
            setAlpha(hasFocus, viewHolder);
            if (hasFocus) {
                viewHolder.setSelected(true);
            }
        }
    }

    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder itemViewHolder) {
        ChannelItemViewDecorator.ViewHolder holder = ((ChannelItemViewDecorator.ViewHolder) itemViewHolder);
        // The faded branch applies only when the row is neither focused nor selected.
        if (hasFocus || itemViewHolder.isSelected) {
            holder.programProgressBar.setVisibility(View.VISIBLE);
            holder.channelProgramStartTime.setAlpha(DEFAULT_ALPHA);
            holder.channelProgram.setAlpha(DEFAULT_ALPHA);
            holder.channelImage.setAlpha(DEFAULT_ALPHA);
            holder.channelName.setAlpha(channelNameAlpha);
            holder.itemView.getBackground().setAlpha(255); //full visibility
        } else {
            holder.programProgressBar.setVisibility(View.GONE);
            holder.channelProgramStartTime.setAlpha(fadeAlpha);
            holder.channelProgram.setAlpha(fadeAlpha);
            holder.channelImage.setAlpha(fadeAlpha);
            holder.channelName.setAlpha(channelNameFadeAlpha);
            // Scales the 0–1 fade value to the drawable's 0–255 range and truncates it; for
            // example, 0.5 gives 127.
            holder.itemView.getBackground().setAlpha((int) (fadeAlpha * 255));
        }
    }
}
