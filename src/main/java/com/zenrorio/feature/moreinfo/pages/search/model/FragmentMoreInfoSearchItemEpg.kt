package com.zenrorio.feature.moreinfo.pages.search.model

import android.os.Bundle
import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramSearchObject
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoProgram
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject

/**
 * The program card opened from a search result. The result carries only a link to the program, so
 * the event is loaded through it before the card fills in.
 */
class FragmentMoreInfoSearchItemEpg : FragmentMoreInfoProgram() {

    override fun updateArguments(arguments: Bundle?) {
        arguments?.toMoreInfoObject<IMoreInfoProgramSearchObject>()?.let { searchObject ->
            viewModel.loadEpg(searchObject.loadUrl)
        }
    }

    companion object {
        fun getInstance(bundle: Bundle): FragmentMoreInfoSearchItemEpg {
            val instance = FragmentMoreInfoSearchItemEpg()
            instance.arguments = bundle
            return instance
        }
    }
}
