package com.zenrorio.registration.model

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode

/**
 * Common shape of every failed DRM result: the DRM code, the server's own text and the mapped
 * application error.
 */
interface DrmFailed {
    val code: DRMCode
    val originalErrorMessage: String?
    val appException: AppException
}
