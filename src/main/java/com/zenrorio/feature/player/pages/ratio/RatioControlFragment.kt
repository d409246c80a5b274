/*
 * Shows a set of aspect-ratio buttons, marks the one matching the stored ratio with a trailing
 * check icon and gives it focus, and sends clicks on all five buttons to one listener supplied
 * from outside. initButtons reads both the stored ratio and the listener only once, in
 * onViewCreated, so setCurrentRatio and setOnClickListener must be called before the view is
 * created to have any effect on it.
 */
package com.zenrorio.feature.player.pages.ratio

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentRatioSelectionBinding
import com.zenrorio.videoplayer.common.VideoRatio

class RatioControlFragment : Fragment(R.layout.fragment_ratio_selection) {
    private val binding by viewBinding(FragmentRatioSelectionBinding::bind, R.id.container)
    private var onClickListener:View.OnClickListener?=null
    /**
     * Defaults to best fit, so the auto button is marked when no ratio has been set.
     */
    private var currentVideoRatio: VideoRatio = VideoRatio.SURFACE_BEST_FIT


    /**
     * Loads the drawable through the application context and sizes its bounds to its intrinsic
     * width and height; yields null when the resource cannot be loaded, leaving the button without
     * an icon.
     */
    private fun getLeftDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(App.context, id)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtons(view)

        binding.qualityButtonContainer.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.backgroundLevel2
            )
        )
    }

    private fun initButtons(view: View) = with(view) {
        val auto: Button = findViewById(R.id.onairtv_ratio_auto)
        val wide: Button = findViewById(R.id.onairtv_ratio_wide)
        val sq: Button = findViewById(R.id.onairtv_ratio_sq)
        val fullScreen: Button = findViewById(R.id.onairtv_ratio_fit_screen)
        val baseScreen: Button = findViewById(R.id.onairtv_ratio_fill_screen)

        // Any ratio not listed here falls back to the auto button, the same button chosen for best
        // fit.
        val buttonForCurrentRatio = when (currentVideoRatio) {
            VideoRatio.SURFACE_16_9 -> wide
            VideoRatio.SURFACE_4_3 -> sq
            VideoRatio.SURFACE_BEST_FIT -> auto
            VideoRatio.SURFACE_FIT_SCREEN -> baseScreen
            else -> auto
        }
        buttonForCurrentRatio.setCompoundDrawablesRelativeWithIntrinsicBounds(
            /* start = */ null,
            /* top = */ null,
            /* end = */ getLeftDrawable(R.drawable.ic_check_focusable),
            /* bottom = */ null
        )
        // The gap between the button text and the check icon, in pixels.
        buttonForCurrentRatio.compoundDrawablePadding = 40
        buttonForCurrentRatio.requestFocus()
        // Without a listener the buttons get no click handlers at all, and a listener set after
        // this point is never attached.
        onClickListener?.let {
            auto.setOnClickListener(it)
            wide.setOnClickListener(it)
            sq.setOnClickListener(it)
            fullScreen.setOnClickListener(it)
            baseScreen.setOnClickListener(it)
        }

    }

    fun setOnClickListener(listener:View.OnClickListener){
        this.onClickListener=listener
    }
    /**
     * Takes effect only on the next onViewCreated; an already shown view keeps its old mark.
     */
    fun setCurrentRatio(currentVideoRatio: VideoRatio){
        this.currentVideoRatio=currentVideoRatio
    }

}
