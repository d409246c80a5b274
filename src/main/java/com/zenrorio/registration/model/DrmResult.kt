/*
 * Sealed outcomes of DRM operations: session creation, login (ByToken, BySMS, ByPass), logout or
 * pin drop, and SMS sending. Success variants fix code to DRMCode.OK_13001, while failure variants
 * implement DrmFailed and take their code, optional original message and AppException from the
 * caller. The nested sealed classes let a when over them be exhaustive.
 */
package com.zenrorio.registration.model

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode

sealed class DrmResult {
    abstract val code: DRMCode

    /**
     * CreateSession has no success/failure split; its code defaults to DRMCode.UNDEFINED unless
     * the caller passes one.
     */
    data class CreateSession(override val code: DRMCode = DRMCode.UNDEFINED, val message: String? = null) :
        DrmResult()

    sealed class Login : DrmResult() {
        sealed class Success : Login() {
            /**
             * Overriding code once here gives all three login success variants the same OK code.
             */
            override val code: DRMCode = DRMCode.OK_13001
            abstract val message: String?

            data class ByToken(override val message: String? = null) : Success()
            data class BySMS(override val message: String? = null) : Success()
            data class ByPass(override val message: String? = null) : Success()
        }

        sealed class Failed : Login(), DrmFailed {
            data class ByToken(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()

            data class BySMS(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()

            data class ByPass(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()
        }

    }

    sealed class Logout : DrmResult() {
        sealed class Success : Logout() {
            /**
             * Inside Success and Failed, this nested name Logout hides the outer Logout class, so
             * references to the outer one there must be qualified as DrmResult.Logout.
             */
            object Logout : Success()
            object DropPin : Success()
            override val code: DRMCode = DRMCode.OK_13001
        }

        sealed class Failed : Logout(),DrmFailed {
            data class Logout(
                override val code: DRMCode,
                override val originalErrorMessage: String?,
                override val appException: AppException
            ) :
                Failed()

            data class DropPinFailed(
                override val code: DRMCode,
                override val originalErrorMessage: String?,
                override val appException: AppException
            ) :
                Failed()
        }
    }

    sealed class SendSms : DrmResult() {
        data class Success(
            val message: String?,
            val phoneMask: String,
            val expTime: Long
        ) : SendSms() {
            override val code: DRMCode = DRMCode.OK_13001
        }

        /**
         * SendSms.Failed is the only failure type for SMS sending.
         */
        data class Failed(
            override val code: DRMCode,
            override val originalErrorMessage: String? = null,
            override val appException: AppException
        ) : SendSms(), DrmFailed
    }
}
