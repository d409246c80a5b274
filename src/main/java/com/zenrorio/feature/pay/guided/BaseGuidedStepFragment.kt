/*
 * Base for leanback guided-step screens in the pay flow. It turns off the framework's own
 * background view and gives subclasses layout view lookups, a progress toggle and a blurred,
 * center-cropped poster background loaded with Glide. Each lookup calls requireView, so it may
 * only be read while the fragment has a view, and it returns null when the layout lacks that id.
 */
package com.zenrorio.feature.pay.guided

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.util.BlurBitmapTransformation

abstract class BaseGuidedStepFragment : GuidedStepSupportFragment() {
    protected val errorDialog: ErrorDialog = ErrorDialogImpl()

    /**
     * A new options object is built on every read. The crop is listed first, so the blur runs on
     * the bitmap that has already been cropped.
     */
    private val optionsBackgroundImage: RequestOptions
        get() {
            val options = RequestOptions()
            val transformations =
                arrayOf<Transformation<Bitmap>>(CenterCrop(), BlurBitmapTransformation(requireContext()))
            return options.transform(*transformations)
        }

    /**
     * Puts a bundle holding only resultKey mapped to result into the parent fragment manager,
     * where a listener registered for requestKey receives it.
     */
    fun Fragment.setFragmentResult(requestKey: String, resultKey: String, result: Long) {
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(resultKey to result))
    }

    protected val content: View?
        get() = requireView().findViewById(R.id.content_frame)

    protected val conten_parent: View?
        get() = requireView().findViewById(R.id.content_frame)

    protected val root_item: View?
        get() = requireView().findViewById(R.id.guidedstep_root)

    protected val view_root: View?
        get() = requireView().findViewById(R.id.guidedstep_background_view_root)


    protected val progressBar: ProgressBar?
        get() = requireView().findViewById(R.id.progressBar)

    protected fun showHideProgressBar(isVisible: Boolean) {
        // When then gives null, the elvis falls back to GONE, so a hidden bar also takes up no
        // layout space.
        progressBar?.visibility = isVisible.then(ProgressBar.VISIBLE) ?: ProgressBar.GONE
    }


    private val imageViewBackGround: ImageView?
        get() = requireView().findViewById(R.id.backGroundImage)

    fun setBackgroundImage(poster: String) {
        // Does nothing when the layout has no backGroundImage view. DiskCacheStrategy.ALL keeps
        // both the source image and the transformed result on disk.
        imageViewBackGround?.let {
            GlideApp
                .with(it.context)
                .load(poster)
                .apply(optionsBackgroundImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }
    }

    companion object {
        const val TAG = "BaseGuidedStepFragment"
    }

    /**
     * Returning null means the guided-step fragment creates no background view of its own.
     */
    override fun onCreateBackgroundView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null
}
