package com.zenrorio.feature.pay.guided

import androidx.lifecycle.ViewModel

/**
 * Shared by ActivityBuyStepped and its steps: whether the purchase still needs the user to sign
 * in. The activity sets it from the launch payload before the first step is built; a step clears
 * it once the user has signed in.
 */
class BuySteppedAuthViewModel : ViewModel() {
    var isNeedAuth: Boolean = false
}
