package com.zenrorio.feature.moreinfo.pages.details

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel

/**
 * The details screen's activity only follows the connection: it shows the no-internet and MDS
 * signal states that AbstractSignalCheckViewModel tracks; the details themselves live in the
 * fragment.
 */
class DetailsActivityViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper)
