/*
 * Supplies a leanback guidance panel for offer screens with a fixed layout and the EULA header as
 * its title. When the panel view is created, it asks the subclass's viewModel to load the offer,
 * so viewModel must already be usable at that point.
 */
package com.zenrorio.feature.authreg.pages.offer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.GuidanceStylist

import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment

abstract class BaseGuidedOfferFragment : BaseRegistrationFragment() {

	abstract val viewModel: GuidedOfferViewmodel

	/**
	 * This is final, so subclasses cannot replace the layout or the loadOffer trigger.
	 */
	final override fun onCreateGuidanceStylist(): GuidanceStylist {
		return object : GuidanceStylist() {
			override fun onProvideLayoutId(): Int {
				return R.layout.auth_reg_left_panel_agreement
			}

			override fun onCreateView(
				inflater: LayoutInflater?,
				container: ViewGroup?,
				guidance: Guidance?
			): View {
				viewModel.loadOffer()
				val view = super.onCreateView(inflater, container, guidance)
				setTitle(view)
				return view
			}
		}
	}

	/**
	 * The header string replaces whatever text the GuidanceStylist put into R.id.title from the
	 * Guidance.
	 */
	private fun setTitle(view: View) {
		val titleText = view.findViewById<TextView>(R.id.title)
		titleText.text = resources.getString(R.string.auth_eula_header)
	}
}
