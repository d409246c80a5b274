/*
 * Holds two stateless URL helpers. One rebuilds a URL without a given query parameter. The other
 * infers the streaming format from a URL or file name, using the extension and the Smooth
 * Streaming manifest path. The ISM constants and the pattern serve only inferContentType.
 */
package com.zenrorio.exovideoplayer

import android.net.Uri
import android.net.UrlQuerySanitizer
import com.google.android.exoplayer2.C
import com.google.common.base.Ascii
import com.zenrorio.exovideoplayer.extensions.appendQueryParameterAsIs
import java.net.URI
import java.util.regex.Matcher
import java.util.regex.Pattern

internal object UrlUtil {

    private const val ISM_DASH_FORMAT_EXTENSION = "format=mpd-time-csf"
    private const val ISM_HLS_FORMAT_EXTENSION = "format=m3u8-aapl"
    /**
     * Matches an .ism or .isml path, optionally followed by /manifest and anything after it. Group
     * 2 captures that tail, where a format hint may appear.
     */
    private val ISM_URL_PATTERN: Pattern = Pattern.compile(".*\\.isml?(?:/(manifest(.*))?)?")

    //
    // MARK: - Private functions
    //

    private fun getQueryMap(url: String): List<UrlQuerySanitizer.ParameterValuePair> {
        // unescape is overridden to return its input, so values keep their percent-encoding as
        // written. Unregistered parameters are allowed and only NUL is illegal, so every query
        // parameter is kept in order.
        val sanitizer = object : UrlQuerySanitizer() {
            override fun unescape(string: String): String = string
        }
        sanitizer.allowUnregisteredParamaters = true
        sanitizer.unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
        sanitizer.parseUrl(url)
        return sanitizer.parameterList
    }

    //
    // MARK: - Public functions
    //

    fun removeQueryByKey(url: String, key: String): String {
        val queryMap = getQueryMap(url)

        var urlBase = URI(url).rawQuery.isNullOrEmpty().let { isEmpty ->
            if (!isEmpty) {
                url.replace(URI(url).rawQuery, "")
            } else {
                url
            }
        }

        val sh = Uri.parse(urlBase)
        val buildUppon = sh!!.buildUpon()

        // Parameters are re-added in their original order except those named key. Every duplicate
        // of key is dropped, so removing a from a=1&b=2 keeps only b=2.
        queryMap.forEach {
            if (key != it.mParameter) {
                buildUppon.appendQueryParameterAsIs(it.mParameter, it.mValue)
            }
        }

        return buildUppon.build().toString()
    }

    /** Infers the content type from a file name or URL. */
    @C.ContentType
    fun inferContentType(fileName: String): Int {
        val lowerCaseFileName = Ascii.toLowerCase(fileName)

        // Checks run in order and match substrings, so .mpd or .m3u8 anywhere, even in a query,
        // wins over the ISM pattern.
        if (lowerCaseFileName.contains(".mpd", true)) {
            return C.TYPE_DASH
        } else if (lowerCaseFileName.contains(".m3u8", true)) {
            return C.TYPE_HLS
        } else {
            val ismMatcher: Matcher = ISM_URL_PATTERN.matcher(lowerCaseFileName)

            // matches() needs the whole lower-cased string to fit. For
            // video.ism/manifest(format=m3u8-aapl), group 2 is (format=m3u8-aapl), which gives
            // TYPE_HLS. Plain video.isml has no group 2 and falls back to TYPE_SS.
            return if (ismMatcher.matches()) {
                val extensions: String? = ismMatcher.group(2)
                if (extensions != null) {
                    when {
                        extensions.contains(ISM_DASH_FORMAT_EXTENSION) -> {
                            C.TYPE_DASH
                        }
                        extensions.contains(ISM_HLS_FORMAT_EXTENSION) -> {
                            C.TYPE_HLS
                        }
                        else -> {
                            C.TYPE_SS
                        }
                    }
                } else {
                    C.TYPE_SS
                }
            } else {
                C.TYPE_OTHER
            }
        }
    }
}
