/*
 * Builds property animators for the TV guide: alpha fades for drawables and other objects, width
 * changes for a VerticalGridView and its background, and a grouping that plays a list of animators
 * together over 300 ms. The width animators apply each frame by posting to the grid's message
 * queue. Callers start the returned animators themselves.
 */
package com.zenrorio.feature.tvguide.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.leanback.widget.VerticalGridView;

import java.util.List;

public class AnimatorUtils {
    /**
     * Drawable alpha runs from 0 to 255, so a fractional target is scaled by this value; 0.9 gives
     * (int) 229.5 = 229.
     */
    public static final int DEFAULT_ALPHA = 255;

    private AnimatorUtils() {
    }

    public static ValueAnimator prepareViewAlphaAnimator(Drawable object, float targetAlpha) {
        // Animates the drawable's int alpha, starting from its current value.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofInt(View.ALPHA.getName(), object.getAlpha(), (int) (DEFAULT_ALPHA * targetAlpha));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(object, alpha);
        animator.setTarget(object);
        return animator;
    }

    /**
     * Chosen for any argument not statically typed as Drawable, such as a View. It animates the
     * float alpha from the current value, which is read through the getter.
     */
    public static ValueAnimator prepareViewAlphaAnimator(Object object, float targetAlpha) {
        return ObjectAnimator.ofFloat(object, View.ALPHA.getName(), targetAlpha);
    }

    public static AnimatorSet prepareAnimatorSetForAnimatorList(List<Animator> animatorArrayList) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animatorArrayList);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The set's duration overrides each child's duration, including the durations of nested
        // sets.
        animation.setDuration(300);
        return animation;
    }

    public static ValueAnimator prepareWidthAnimator(VerticalGridView verticalGridView, View background, int value) {
        ValueAnimator anim = ValueAnimator.ofInt(verticalGridView.getMeasuredWidth(), value);
        anim.addUpdateListener(valueAnimator -> {
            // Posting defers the width change to the grid's queue. The animated value is read when
            // the runnable runs, not when the frame fired.
            verticalGridView.post(() -> {
                verticalGridView.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                background.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                verticalGridView.requestLayout();
            });

        });
        return anim;
    }

    public static AnimatorSet prepareWidthAnimator(VerticalGridView verticalGridView, View background, int value1, int value2) {

        // Both animators start from the grid's measured width. Despite the variable names, value1
        // ends as the grid's width and value2 as the background's width. No duration is set here.
        ValueAnimator backgroundAnim = ValueAnimator.ofInt(verticalGridView.getMeasuredWidth(), value1);
        ValueAnimator verticalGridAnim = ValueAnimator.ofInt(verticalGridView.getMeasuredWidth(), value2);
        backgroundAnim.addUpdateListener(valueAnimator -> {
            verticalGridView.post(() -> {
                verticalGridView.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
            });
        });

        verticalGridAnim.addUpdateListener(valueAnimator -> {
            verticalGridView.post(() -> {
                background.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                background.requestLayout();
            });
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnim, verticalGridAnim);
        return animatorSet;


    }
}
