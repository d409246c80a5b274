package com.zenrorio.feature.moreinfo.pages.tv

/**
 * Marker for a listener that a program's more-info page can be given for clicks on its EPG
 * content (see AbstractFragmentMoreInfoFactory.onClickListener); it declares no callbacks itself.
 */
interface MoreInfoEpgOnClickListener
