/*
 * Plain data holder bundling a title, message, image id and first-button action name.
 */
package com.zenrorio.feature.appstart.model

data class StartAppError(
    val title: String,
    val msg: String,
    val imageId: Int,
    val buttonFirstActionName: String
)
