/*
 * Program more-info object adding an optional progress value and category id.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoProgressTvProgramObject : IMoreInfoProgramObject {

    val progress: Long?
    val categoryId: String

}
