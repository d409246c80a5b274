/*
 * Declares file-private names for ad server request files and banner type codes that match the
 * values used in `AdsPlace`.
 */
package com.zenrorio.android.ads

private const val REQUEST_NAME_JSON = "json.cgi"

private const val REQUEST_NAME_RLE = "rle.cgi"

private const val REQUEST_NAME_ERLE = "erle.cgi"

private const val REQUEST_NAME_XMERLE = "xmerle.cgi"

private const val BANNER_TYPE_DIMENSIONLESS = 52

private const val BANNER_TYPE_VMAP = 54

private const val BANNER_TYPE_VAST = 61
