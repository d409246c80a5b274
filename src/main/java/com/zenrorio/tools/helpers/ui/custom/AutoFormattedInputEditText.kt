/*
 * A text input that keeps its content under a decoro mask and can switch masks as the user types.
 * Each edit reaches beforeFormatting, which strips the hardcoded header and, while at most one
 * character remains, installs a mask chosen from that first character. onTextFormatted then passes
 * the unformatted text to the outside callback. Chainable with methods set listeners, an initial
 * value or a fixed format, and a fixed format turns off later mask switching.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatterImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.proto.util.logi
import com.zenrorio.tricoloronline.mobile.FeatureConfig

import java.util.concurrent.CancellationException

import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

class AutoFormattedInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputEditText(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "AutoFormattedInputEditText"
    }

    private var outsideTextChangedListener: ((String) -> Unit)? = null
    private var formatChangeListener: ((TextFormat) -> Unit)? = null
    private var isFormattingEnabled: Boolean = true

    /**
     * Declaration order matters here: textFormat needs textViewFormatter and formatDescriptor
     * needs textFormat, because properties initialize from top to bottom.
     */
    private val textViewFormatter = TextViewFormatterImpl()
    private var textFormat: TextFormat = TextFormat.Empty(textViewFormatter.emptyMask)

    private var formatDescriptor = DescriptorFormatWatcher(textFormat.formatWatcher)

    private var onTextChangedListener = object : FormattedTextChangeListener {
        override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
            val startTime = System.currentTimeMillis()
            // Strip the hardcoded header; cancellation is rethrown, other failures fall back to ""
            val headerResult: CoroutineResult<String> = try {
                // Skips hardCodeHeader size minus one characters, never fewer than zero; with a
                // header of size 3 the offset is 2, so "abc" becomes "c". A value shorter than the
                // offset throws and lands in the Failure branch.
                CoroutineResult.Success(
                    newValue?.substring(((textFormat.hardCodeHeader?.size ?: 0) - 1).coerceAtLeast(0))
                        ?: ""
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            val checkForHeader = headerResult.getOrDefault("")
            // The mask is reconsidered only while the text past the header has at most one
            // character, so the first typed character chooses it. With formatting disabled, the
            // full value including the header is passed instead.
            if (checkForHeader.length <= 1) {
                if (isFormattingEnabled) {
                    updateMaskForString(checkForHeader)
                } else {
                    updateMaskForString(newValue)
                }
            }
            logi("beforeFormatting tims spent: ${System.currentTimeMillis() - startTime} ", TAG)
            return false
        }

        override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
            logi("onTextFormatted  [${outsideTextChangedListener.toString()}, ${getUnformattedText()}]", TAG)
            outsideTextChangedListener?.let { it(getUnformattedText()) }
        }
    }

    init {
        formatDescriptor.installOnAndFill(this)
        formatDescriptor.setCallback(onTextChangedListener)
    }

    /**
     * When switching is enabled, a new format is chosen from the first character and the current
     * format, and the format listener is told. In both cases the format is seeded with the value,
     * set to hide its hardcoded head, and installed.
     */
    private fun updateMaskForString(newValue: String?) {
        logi("updateMaskForString  [isFormattingEnabled: ${newValue} isFormattingEnabled: ${isFormattingEnabled}]", TAG)
        if (isFormattingEnabled) {
            textFormat =
                textViewFormatter.getMaskForStringRefactor(
                    newValue?.firstOrNull()?.toString(),
                    textFormat
                )
            formatChangeListener?.invoke(textFormat)
        }

        textFormat.formatWatcher.setInitialValue(newValue)
        textFormat.formatWatcher.setHideHardcodedHead(true)
        invalidateMask()
    }

    fun withFormattingDisabled(): AutoFormattedInputEditText {
        isFormattingEnabled = false
        return this
    }

    /**
     * Goes through the same mask choice as typing, so call withFormattingDisabled first if the
     * current format must be kept.
     */
    fun withInitialValue(value: String?): AutoFormattedInputEditText {
        updateMaskForString(value)
        return this
    }

    private fun invalidateMask() {
        formatDescriptor.changeMask(textFormat.formatWatcher)
    }

    fun withFormattedCallbackListener(onTextChangedListener: (String) -> Unit): AutoFormattedInputEditText {
        this.outsideTextChangedListener = onTextChangedListener
        return this
    }

    fun withFormatChangeListener(formatChangeListener: (TextFormat) -> Unit): AutoFormattedInputEditText {
        this.formatChangeListener = formatChangeListener
        return this
    }

    fun withFixedPhoneTextFormat(): AutoFormattedInputEditText {
        updateFormat(TextFormat.Phone(textViewFormatter.phoneMask), FeatureConfig.REGAUTH_PHONE_CODE)
        return this
    }

    fun withFixedIdTextFormat(): AutoFormattedInputEditText {
        updateFormat(TextFormat.DreId(textViewFormatter.idMask))
        return this
    }

    fun withFixedTextFormat(textFormat: TextFormat): AutoFormattedInputEditText {
        updateFormat(textFormat)
        return this
    }

    /**
     * The format listener hears of the change before the mask is installed. Clearing
     * isFormattingEnabled stops later typing and withInitialValue from choosing a different
     * format.
     */
    private fun updateFormat(format: TextFormat, initialValue: String? = null) {
        textFormat = format
        formatChangeListener?.invoke(textFormat)
        textFormat.formatWatcher.setInitialValue(initialValue)
        isFormattingEnabled = false
        invalidateMask()
    }

    /**
     * Reads the mask currently installed in the descriptor, so the result reflects the latest
     * changeMask.
     */
    fun getUnformattedText(): String {
        return formatDescriptor.mask.toUnformattedString()
    }
}
