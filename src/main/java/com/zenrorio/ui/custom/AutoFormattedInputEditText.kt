/*
 * An EditText that applies an input mask through a decoro DescriptorFormatWatcher and can re-pick
 * that mask from the first character the user types. The mask comes from TextViewFormatterImpl.
 * The watcher is installed once in init. After that, each mask change only swaps textFormat's
 * watcher into formatDescriptor through invalidateMask. The beforeFormatting callback picks a new
 * mask when the cleaned text is at most one character long. onTextFormatted passes the unformatted
 * text to the outside listener. The with* builders return this. The fixed-format builders turn
 * automatic selection off. Set withFormatChangeListener first, or the listener misses the change
 * those builders announce.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatterImpl
import com.zenrorio.proto.util.logi

import java.util.concurrent.CancellationException

import kotlin.system.measureTimeMillis

import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

import unnamed.FeatureConfig

class AutoFormattedInputEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextInputEditText(context, attrs, defStyleAttr) {
    private var outsideTextChangedListener: ((String) -> Unit)? = null
    private var formatChangeListener: ((TextFormat) -> Unit)? = null
    private var isFormattingEnabled = true
    private val textViewFormatter: TextViewFormatterImpl = TextViewFormatterImpl()
    private var textFormat: TextFormat = TextFormat.Empty(textViewFormatter.emptyMask)

    private var formatDescriptor = DescriptorFormatWatcher(textFormat.formatWatcher)
    private val onTextChangedListener: FormattedTextChangeListener = object : FormattedTextChangeListener {
        override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
            measureTimeMillis {
                val newCleanValue = try {
                    // Drops the hard-coded header by starting at index (header size − 1), never
                    // below 0. A header of size 4 gives substring(3). A null header gives −1,
                    // coerced to 0. A null newValue becomes "".
                    newValue?.substring(((this@AutoFormattedInputEditText.textFormat.hardCodeHeader?.size ?: 0) - 1).coerceAtLeast(0)).orEmpty()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown. Any other failure, such as text shorter than the
                    // start index, counts as empty text.
                    throw e
                } catch (e: Throwable) {
                    ""
                }
                // Only an empty or one-character entry re-picks the mask, so longer text keeps the
                // current one. With formatting disabled, the raw value is passed and only the
                // watcher is reseeded.
                if (newCleanValue.length <= 1) {
                    if (isFormattingEnabled) updateMaskForString(newCleanValue)
                    else updateMaskForString(newValue)
                }
            }.also {
                logi("beforeFormatting tims spent: $it ", TAG)
            }
            // Returning false lets decoro go on formatting this change.
            return false
        }

        override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
            logi("onTextFormatted  [$outsideTextChangedListener, ${getUnformattedText()}]", TAG)
            outsideTextChangedListener?.invoke(getUnformattedText())
        }
    }

    init {
        // The descriptor must be installed on this view before its callback is set.
        formatDescriptor.installOnAndFill(this)
        formatDescriptor.setCallback(onTextChangedListener)
    }

    /**
     * When enabled, picks the mask from the first character and announces it. In all cases it
     * seeds the watcher with newValue, hides the hard-coded head and swaps the mask in.
     */
    private fun updateMaskForString(newValue: String?) {
        logi("updateMaskForString  [isFormattingEnabled: $newValue isFormattingEnabled: $isFormattingEnabled]", TAG)
        if (isFormattingEnabled) {
            textFormat = textViewFormatter.getMaskForStringRefactor(newValue?.firstOrNull()?.toString(), textFormat)
            formatChangeListener?.invoke(textFormat)
        }
        textFormat.formatWatcher.setInitialValue(newValue)
        textFormat.formatWatcher.setHideHardcodedHead(true)
        invalidateMask()

    }

    /**
     * Only affects later updateMaskForString calls, so call it before withInitialValue.
     */
    fun withFormattingDisabled() = this.apply {
        isFormattingEnabled = false
    }

    fun withInitialValue(initialValue: String?) = this.apply {
        updateMaskForString(initialValue)
    }

    private fun invalidateMask() {
        formatDescriptor.changeMask(textFormat.formatWatcher)
    }

    fun withFormattedCallbackListener(outsideTextChangedListener: (String) -> Unit) = this.apply {
        this.outsideTextChangedListener = outsideTextChangedListener
    }

    fun withFormatChangeListener(formatChangeListener: (TextFormat) -> Unit) = this.apply {
        this.formatChangeListener = formatChangeListener
    }

    fun withFixedPhoneTextFormat() = this.apply {
        // The phone format starts out filled with the configured phone code.
        updateFormat(TextFormat.Phone(textViewFormatter.phoneMask), FeatureConfig.REGAUTH_PHONE_CODE)
    }

    fun withFixedIdTextFormat() = this.apply {
        updateFormat(TextFormat.DreId(textViewFormatter.idMask))
    }

    fun withFixedTextFormat(textFormat: TextFormat) = this.apply {
        updateFormat(textFormat)
    }

    /**
     * Clears isFormattingEnabled, so typed text never replaces a fixed format. The ID and custom
     * formats start with a null initial value.
     */
    private fun updateFormat(textFormat: TextFormat, initialValue: String? = null) {
        this.textFormat = textFormat
        formatChangeListener?.invoke(textFormat)
        this.textFormat.formatWatcher.setInitialValue(initialValue)
        isFormattingEnabled = false
        invalidateMask()
    }

    /**
     * Reads from the mask currently installed in the descriptor.
     */
    fun getUnformattedText(): String = formatDescriptor.mask.toUnformattedString()

    companion object {
        private const val TAG = "AutoFormattedInputEditText"
    }
}
