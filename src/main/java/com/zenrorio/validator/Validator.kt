/*
 * Generic validation contract whose failure result can carry an optional typed error.
 */
package com.zenrorio.validator

interface Validator<T : Any?, R : Any?> {
    fun validate(value: T): ValidateState<R>

    sealed class ValidateState<R>{
        fun isValid() :Boolean = this is Valid
        // Returns null both for Valid and for an InValid built without a value.
        fun errorOrNull() = (this as? InValid<R>)?.value
        class Valid<R> : ValidateState<R>()
        class InValid<R>(val value: R? = null): ValidateState<R>()
    }
}
