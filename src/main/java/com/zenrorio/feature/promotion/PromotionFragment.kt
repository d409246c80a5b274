/*
 * Shows one promotion as a full-screen poster with a description and a close button. getInstance
 * packs a single image URL and the description into a Parcelable Payload stored in the fragment
 * arguments, and onCreate reads it back. onCreateView inflates the layout and binds its views into
 * a ViewHolder, which onViewCreated then uses to start the Glide image load and wire the close
 * button. A back press pops only the top back-stack entry, while the close button pops everything
 * up to and including the entry named "PromotionFragment".
 */
package com.zenrorio.feature.promotion

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.androidx.MvpAppCompatFragment
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.GlideRequestListener
import com.zenrorio.tools.helpers.glide.GlideApp

class PromotionFragment : MvpAppCompatFragment() {

    lateinit var viewHolder: ViewHolder

    /**
     * The stub drawable is shown while the poster loads.
     */
    private val options: RequestOptions = RequestOptions()
        .placeholder(R.drawable.stub_horizontal)
        .priority(Priority.HIGH)

    private var payload: Payload? = null

    /**
     * Enabled from creation, so this callback handles back presses whenever it is registered.
     */
    private val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun getCallBack(): OnBackPressedCallback {
        return callBack
    }

    companion object {
        /**
         * Carries only what the screen needs: the chosen image URL and an optional description.
         */
        private data class Payload(val posterUrl: String, val description: String?): Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(posterUrl)
                parcel.writeString(description)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Payload> {
                override fun createFromParcel(parcel: Parcel): Payload {
                    // Fields are read in the same order writeToParcel writes them; the poster URL
                    // must be non-null.
                    return Payload(parcel.readString()!!, parcel.readString())
                }

                override fun newArray(size: Int): Array<Payload?> {
                    return arrayOfNulls(size)
                }
            }
        }

        fun getInstance(restPromotion: RecommendationImpl.Banner.Promotion) = PromotionFragment().apply {
            // Prefers imageUrl, then bannerUrl, then posterUrl; if all three are null, the !!
            // below throws NullPointerException.
            val bannerUrl = restPromotion.imageUrl ?: restPromotion.bannerUrl ?: restPromotion.posterUrl
            val description = restPromotion.description
            arguments = bundleOf(PAYLOAD to Payload(bannerUrl!!, description))
        }

        const val PAYLOAD = "PAYLOAD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if there are no arguments, for example when the fragment was not built
        // through getInstance.
        payload = arguments?.getParcelable(PAYLOAD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no payload, nothing is loaded and the close button gets no listener.
        payload?.let { payload ->
            GlideApp.with(App.context)
                .load(payload.posterUrl)
                .apply(options)
                .listener(GlideRequestListener {
                    // The description is set only inside the request listener, so it appears only
                    // when that callback runs.
                    viewHolder.tVdescription.text = payload.description
                })
                .into(viewHolder.imageView)

            // Focus goes to the close button so it is the first control selected.
            viewHolder.buttonExit.requestFocus()
            viewHolder.buttonExit.setOnClickListener {
                parentFragmentManager.popBackStack("PromotionFragment", POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_promotion, container, false)
        // onViewCreated runs after this method, so the lateinit viewHolder is already set when it
        // is read there.
        viewHolder = ViewHolder(view)
        return viewHolder.view
    }

   class ViewHolder(val view: View) {
        val imageView: ImageView = view.findViewById(R.id.promotion_image)
        val buttonExit: Button = view.findViewById(R.id.close_button)
        val tVdescription: TextView = view.findViewById(R.id.description)
    }
}
