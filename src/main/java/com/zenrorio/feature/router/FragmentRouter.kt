/*
 * Shows one fragment per navigation page in content_frame and passes page commands to it.
 * onPageScrolledToPosition turns an index into a new fragment through Pages.valueOf and swaps it
 * in, using its simple class name as the tag. The other calls look up the fragment now in
 * content_frame and act only if it implements the view interface they need.
 */
package com.zenrorio.feature.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenrorio.R
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.search.SearchFragmentImpl
import com.zenrorio.feature.settings.SettingsFragment
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.feature.tvguide.ui.interfaces.TvFragmentView
import com.zenrorio.feature.vod.VodFragmentImpl
import com.zenrorio.feature.vod.serials.ui.page.SerialsFragment
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

class FragmentRouter(
    private val fragmentManager: FragmentManager
) : IFragmentRouter {

    companion object {
        val TAG = "FragmentRouter"
    }

    override fun syncToCategoryPosition(
        categoryId: String,
        currentChannel: Channel,
        archiveEvent: EpgEvent?
    ) {
        when (val currentFragment = getCurrentFragment()) {
            is TvFragmentView -> currentFragment.syncToCategoryPosition(
                categoryId,
                currentChannel,
                archiveEvent
            )
            else -> Unit
        }
    }

    private fun getCurrentFragment(): Fragment? {
        return fragmentManager.findFragmentById(R.id.content_frame)
    }

    override fun onPageScrolledToPosition(position: Int) {
        val fragment = getFragment(position)
        val currentFragment = getCurrentFragment()
        // commit is asynchronous, so getCurrentFragment can still return the old fragment until
        // the transaction has run.
        when {
            // The replace below tags each fragment with its simple class name, so a match means
            // the page is already shown: position 1 builds a TvFragment, and if "TvFragment" is
            // current no transaction runs.
            currentFragment?.tag == fragment::class.java.simpleName -> return
            else -> fragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, fragment, fragment::class.java.simpleName)
                .commit()
        }
    }

    override fun updateNotificationsStatus() {
        when (val currentFragment = getCurrentFragment()) {
            is TvFragmentView -> currentFragment.updateNotificationsStatus()
        }
    }

    private fun getFragment(position: Int): Fragment {
        // Pages.valueOf falls back to RecommendationShowcase, so an index outside 0 to 5, such as
        // 9, opens HomeFragmentImpl instead of throwing.
        return when (Pages.valueOf(position)) {
            Pages.RecommendationShowcase -> HomeFragmentImpl()
            Pages.TV -> TvFragment()
            Pages.VodShowcase -> VodFragmentImpl()
            Pages.SerialsShowcase -> SerialsFragment()
            Pages.Search -> SearchFragmentImpl()
            Pages.Settings -> SettingsFragment()
            else -> throw IllegalArgumentException("Page not found")
        }
    }

    override fun moveToInitialPosition() {
        // FragmentView's default moveToInitialPosition does nothing, so only fragments that
        // override it react.
        when (val currentFragment = getCurrentFragment()) {
            is FragmentView -> currentFragment.moveToInitialPosition()
        }
    }
}
