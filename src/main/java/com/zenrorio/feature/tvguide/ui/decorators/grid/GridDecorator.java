/*
 * Base for the TV guide grid decorators: it holds the grid, its background view and an optional
 * progress view, and it loads shared width and spacing dimensions. It then lets each subclass
 * configure the grid. The constructor calls updateVerticalGridView last, after the dimensions are
 * loaded.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.zenrorio.R;
import com.zenrorio.tools.helpers.ResourceHelper;

public abstract class GridDecorator {
    final VerticalGridView verticalGridView;
    final View background;
    int programItemWidthActive;
    int programBackgroundWidthNotActive;
    int programBackgroundWidthActive;
    int verticalSpacing;
    int programBtnContainerWidth;
    int programBtnContainerMargin;
    private int programItemWidthNotActive;
    /**
     * Null when built through the two-argument constructor.
     */
    View progressView;

    GridDecorator(VerticalGridView verticalGridView, View background) {
        this(verticalGridView, background, null);
    }

    GridDecorator(VerticalGridView verticalGridView, View background, View progressView) {
        this.verticalGridView = verticalGridView;
        this.background = background;
        this.progressView = progressView;
        initDimens();
        // Runs before any subclass field initializer or constructor body. Overrides must therefore
        // not depend on subclass fields that are set in their declarations or constructors.
        updateVerticalGridView();
    }

    private void initDimens() {
        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        verticalSpacing = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_channels_vertical_spacing);
        // Each background width starts out equal to the item width for the same state.
        programBackgroundWidthNotActive = programItemWidthNotActive;
        programBackgroundWidthActive = programItemWidthActive;
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
    }

    protected abstract void updateVerticalGridView();
}
