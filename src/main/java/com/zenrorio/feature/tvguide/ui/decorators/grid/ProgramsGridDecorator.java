/*
 * Switches the program grid between an active and a not-active layout with an animation, and keeps
 * one program item marked selected. setActiveState animates the grid and background widths
 * together with the background alpha. While the animation runs, the grid is transparent and the
 * progress view is shown. When it ends, the main thread updates the adapter's mode and the
 * parent's clipping, then reveals the grid, then runs the caller's action, in that order. The
 * isNotActive field records the latest requested state.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.App;
import com.zenrorio.feature.tvguide.ui.AnimatorUtils;
import com.zenrorio.feature.tvguide.ui.adapters.ProgramAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.item.TvItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class ProgramsGridDecorator extends GridDecorator {
    public static final String TAG = "ProgramsGridDecorator";
    private boolean isNotActive;

    public ProgramsGridDecorator(VerticalGridView verticalGridView, View background, View progressView) {
        super(verticalGridView, background, progressView);
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setOnChildViewHolderSelectedListener(new OnProgramViewHolderSelectedListener());
    }

    public void setActiveState(boolean isNotActive, Runnable action) {
        this.isNotActive = isNotActive;
        List<Animator> itemViewAnimatorList = new ArrayList<>();
        // Picks the four-argument overload, where the first width goes to the grid and the second
        // to the background. When active, with item width 400, margin 20 and button container 100,
        // the grid goes to 520 and the background to 400. When not active, both go to the
        // not-active background width.
        itemViewAnimatorList.add(AnimatorUtils.prepareWidthAnimator(
                verticalGridView,
                background,
                isNotActive ? programBackgroundWidthNotActive : programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth,
                isNotActive ? programBackgroundWidthNotActive : this.programBackgroundWidthActive)
        );
        // background is a View, so the Object overload runs and animates its float alpha to 0.9 or
        // 1.
        itemViewAnimatorList.add(AnimatorUtils.prepareViewAlphaAnimator(
                background,
                isNotActive ? 0.9f : 1f)
        );

        AnimatorSet animation = AnimatorUtils.prepareAnimatorSetForAnimatorList(itemViewAnimatorList);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The grid stays transparent for the whole animation. progressView must be
                // non-null here.
                verticalGridView.setAlpha(0f);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // These posts run in order, after any width updates already queued by the
                // animation. So the adapter has switched mode before the grid is shown again and
                // before the action runs. isNotActive here is this call's parameter, not the
                // field.
                verticalGridView.post(() -> {
                    ProgramAdapter adapter = (ProgramAdapter) verticalGridView.getAdapter();
                    if (adapter != null) {
                        adapter.updateCurrentMode(isNotActive);
                    }
                    ((ViewGroup) verticalGridView.getParent()).setClipChildren(isNotActive);
                });


                verticalGridView.post(() -> {
                    verticalGridView.setAlpha(1f);
                    progressView.setVisibility(View.GONE);
                });
                verticalGridView.post(action);
            }

            // Cancelling an Animator also calls onAnimationEnd, so the restore steps still run.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    private class OnProgramViewHolderSelectedListener extends OnChildViewHolderSelectedListener {
        TvItemDecorator.BaseViewHolder lastViewHolder = null;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {

            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position + " is not active : " + isNotActive);

            // Unlike the other decorators, a null child or the same holder again changes nothing.
            // The last holder therefore stays selected when the grid reports no selection.
            if (lastViewHolder != child && child != null) {
                if (lastViewHolder != null) {
                    lastViewHolder.setSelected(false);

                }
                lastViewHolder = (TvItemDecorator.BaseViewHolder) child;
                lastViewHolder.setSelected(true);

            }
        }
    }
}
