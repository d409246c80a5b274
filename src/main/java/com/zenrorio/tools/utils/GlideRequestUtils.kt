/*
 * Gives any View a GlideRequests bound to that view through GlideApp.with.
 */
package com.zenrorio.tools.utils

import android.view.View
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.glide.GlideRequests

fun View.glideRequests(): GlideRequests = GlideApp.with(this)
