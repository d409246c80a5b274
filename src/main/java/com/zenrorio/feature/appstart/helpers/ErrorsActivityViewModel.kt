/*
 * Adds no members of its own and only passes the OttSignalStatusHelper to the
 * AbstractSignalCheckViewModel constructor.
 */
package com.zenrorio.feature.appstart.helpers

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel

class ErrorsActivityViewModel(ottSignalStatusHelper: OttSignalStatusHelper) :
    AbstractSignalCheckViewModel(ottSignalStatusHelper)
