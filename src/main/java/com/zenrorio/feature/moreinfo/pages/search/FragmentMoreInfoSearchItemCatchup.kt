package com.zenrorio.feature.moreinfo.pages.search

import android.os.Bundle
import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramSearchObject
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchup
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject

/**
 * The catchup card opened from a search result. The result carries only a link to the program, so
 * the event is loaded through it before the card fills in.
 */
class FragmentMoreInfoSearchItemCatchup : FragmentMoreInfoCatchup() {

    override fun updateArguments(arguments: Bundle?) {
        arguments?.toMoreInfoObject<IMoreInfoProgramSearchObject>()?.let { searchObject ->
            viewModel.loadEpg(searchObject.loadUrl)
        }
    }

    companion object {
        fun getInstance(bundle: Bundle): FragmentMoreInfoSearchItemCatchup {
            val instance = FragmentMoreInfoSearchItemCatchup()
            instance.arguments = bundle
            return instance
        }
    }
}
