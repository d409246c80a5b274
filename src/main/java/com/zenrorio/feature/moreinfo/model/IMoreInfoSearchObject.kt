/*
 * More-info object carrying an optional URL string named loadUrl.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoSearchObject : IMoreInfoObject {
    val loadUrl: String?
}
