/*
 * Shows a vertical list of stream-quality buttons and reports the user's choice through a
 * listener. The host sets currentStreamQuality, streamQualities, isAutomode and the listener
 * before the view is created, and getInstance passes the TV flag in arguments, which onCreate
 * reads. onViewCreated clears btnQualityMap, builds an auto button plus one button per distinct
 * height, adds them to the container, then focuses and checks one. Each button maps to its quality
 * in btnQualityMap, with the auto button mapped to null, so a click passes null to the listener
 * when auto is chosen.
 */
package com.zenrorio.feature.player.pages.quality

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentQualitySelectionBinding
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.custom.AuthPageButton
import com.zenrorio.videoplayer.core.StreamQuality

class QualityControlFragment : Fragment(R.layout.fragment_quality_selection) {
    /**
     * These three are read only in onViewCreated, so changing them later does not rebuild the
     * buttons until the view is created again.
     */
    var currentStreamQuality: StreamQuality? = null
    var streamQualities: Array<StreamQuality>? = null
    var isAutomode = true

    var streamQualityChangedByUserListener: StreamQualityChangedByUserListener? = null
    private var isTvPlayer = false
    private val onClickListener = OnQualityClickListener()

    private val binding by viewBinding(FragmentQualitySelectionBinding::bind, R.id.container)

    /**
     * mutableMapOf keeps insertion order, so the auto button comes first and the quality buttons
     * follow in sorted order; adding, focus traps and the focus fallback all rely on this order.
     */
    private val btnQualityMap: MutableMap<Button?, StreamQuality?> = mutableMapOf()

    /**
     * Runs when the fragment is constructed, so ResourceHelper must already be usable at that
     * point.
     */
    private val qualityNames =
        ResourceHelper.getResources().getStringArray(R.array.quality_buttons_name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTvPlayer = openBundle(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clearing matters when the view is recreated, since old entries would otherwise point at
        // buttons from the previous view.
        btnQualityMap.clear()
        streamQualities?.let {
            // Sorting by bandwidth and then keeping the first per height means 5M@1080, 3M@1080
            // and 2M@720 become 5M@1080 and 2M@720.
            generateButtons(prepareQualitiesArray(it))
            addButtonsToView()
        }

        // The auto entry's value is null, so a null currentStreamQuality matches it through null
        // == null. If no bandwidth matches, the first key is used, which is also the auto button.
        if (!isAutomode) {
            // Focus the button matching the current bandwidth, or the first one if none matches
            val btnToFocus =
                btnQualityMap.toList()
                    .firstOrNull { it.second?.bandwidth == currentStreamQuality?.bandwidth }?.first
                    ?: btnQualityMap.keys.firstOrNull()

            btnToFocus?.requestFocus()
            // setCompoundDrawables draws nothing without bounds, which is why getDrawable sets
            // them.
            btnToFocus?.setCompoundDrawables(
                null,
                null,
                getDrawable(R.drawable.ic_check_focusable),
                null
            )
        } else {
            btnQualityMap.keys.firstOrNull()?.requestFocus()
            btnQualityMap.keys.firstOrNull()?.setCompoundDrawables(
                null,
                null,
                getDrawable(R.drawable.ic_check_focusable),
                null
            )
        }

        super.onViewCreated(view, savedInstanceState)
        binding.qualityButtonContainer.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.backgroundLevel2
            )
        )
    }

    /**
     * Sets the bounds to the intrinsic size, so the drawable can be passed to
     * setCompoundDrawables.
     */
    private fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(App.context, id)?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            it
        }
    }

    /**
     * Pointing left and right focus at the button itself, and up on the first and down on the
     * last, keeps D-pad focus inside the list.
     */
    private fun addButtonsToView() {
        var i = 0
        btnQualityMap.keys.forEach { button ->
            binding.qualityButtonContainer.addView(button)
            button?.let {
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ResourceHelper.getPixeDimension(R.dimen.only_ott_tv_auth_action_btns_top_mrg)
                it.nextFocusLeftId = it.id
                it.nextFocusRightId = it.id
                it.requestLayout()

                if (i == 0)
                    it.nextFocusUpId = it.id
                // With four buttons, lastIndex is 3, so only the fourth button traps down focus.
                if (i == btnQualityMap.keys.toList().lastIndex)
                    it.nextFocusDownId = it.id

                i++
            }
        }
    }

    private fun generateButtons(preparedQualitiesArray: List<StreamQuality>) {
        addAutoModeButton()
        for (i in 0..preparedQualitiesArray.lastIndex) {
            AuthPageButton(
                requireContext(),
                null,
                R.attr.btnYellowBorder
            ).apply {
                id = View.generateViewId()
                // isTvPlayer chooses between the two labels through then: a name from
                // quality_buttons_name with the height in parentheses, or the height followed by
                // the pixels suffix, such as "720" plus that suffix.
                text = isTvPlayer.then(
                    getQualityName(i) + " (" + preparedQualitiesArray[i].height + ")",
                    preparedQualitiesArray[i].height.toString() + getQualityPixels()
                )
                setOnClickListener(onClickListener)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.default_btn_height)
                )
                btnQualityMap[this] = preparedQualitiesArray[i]
            }
        }
    }

    private fun getQualityName(index: Int): String {
        // Indexes past the array reuse the last name, so with three names, index 5 gives the
        // third.
        return qualityNames[index.coerceAtMost(qualityNames.size - 1)]
    }

    private fun getQualityPixels() = ResourceHelper.getString(R.string.msg_quality_pixels)

    private fun addAutoModeButton() {
        AuthPageButton(requireContext(), null, R.attr.btnYellowBorder).apply {
            id = View.generateViewId()
            text =
                if (isAutomode) ResourceHelper.getString(R.string.onairtv_quality_auto)
                    .let {
                        // Without a current quality, the label shows a height of 0.
                        val height = currentStreamQuality?.height ?: 0
                        isTvPlayer.then("$it ($height)", "$it ($height${getQualityPixels()})")
                    }
                else ResourceHelper.getString(R.string.onairtv_quality_auto)
            setOnClickListener(onClickListener)

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.default_btn_height)
            )

            // The null value is what marks this button as auto for the click listener.
            btnQualityMap[this] = null
        }
    }

    inner class OnQualityClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Looks up the clicked view; the auto button and any view not in the map both yield
            // null.
            streamQualityChangedByUserListener?.onStreamQualityChangedByUser(btnQualityMap[v as? Button])
        }
    }

    // Highest bandwidth first, keeping one quality per height
    private fun prepareQualitiesArray(streamQualities: Array<StreamQuality>) =
        streamQualities.sortedByDescending { it.bandwidth }
            .distinctBy { model -> model.height }
            .toList()

    companion object {
        private const val payloadIsTvPlayer = "PAYLOADISTVPLAYER"

        fun getInstance(isTvPLayer: Boolean): QualityControlFragment {
            val args = bundleOf(payloadIsTvPlayer to isTvPLayer)
            return QualityControlFragment().apply {
                arguments = args
            }
        }

        // Returns false when there are no arguments; getBoolean also gives false if the key is
        // absent.
        private fun openBundle(bundle: Bundle?): Boolean {
            bundle?.let {
                return it.getBoolean(payloadIsTvPlayer)
            }
            return false
        }
    }

    /**
     * A null argument means the auto button was clicked.
     */
    interface StreamQualityChangedByUserListener {
        fun onStreamQualityChangedByUser(streamQuality: StreamQuality?)
    }

    data class ViewHolder(val rootView: View)
}
