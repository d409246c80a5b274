/*
 * Binds a fixed list of setting items to RecyclerView rows. A row is enabled when its item is
 * enabled by default or the DRM interactor reports authorization. Disabled rows cannot take focus
 * or clicks and are faded. For the OFFERS row, the adapter fetches personal office info, then the
 * balance, and shows the first balance as a second text line. Only one balance subscription is
 * held at a time, and each new load disposes the previous one.
 */
package com.zenrorio.feature.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.feature.architecture.ext.retryWhen
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.SettingItem
import com.zenrorio.tools.helpers.model.Settings
import com.zenrorio.walle.PersonalOfficeInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val ALPHA_FULL = 1f

/**
 * Opacity for disabled rows: they stay visible at one fifth strength.
 */
private const val ALPHA_TRANSPARENT = 0.2f

class SettingsAdapter(private val settings: List<SettingItem>) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>(),
    KoinComponent {

    companion object {
        private val TAG = SettingsAdapter::class.java.simpleName
    }

    /**
     * The single balance subscription shared by every OFFERS bind. It is replaced on each such
     * bind.
     */
    private var balanceDisposable: Disposable? = null

    private val settingsRepository: SettingsRepository by inject()
    private val drmInteractor: DrmInteractor by inject()
    private val paymentInteractor: PaymentInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_group, parent, false)
        return ViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = settings[position]
        // An item enabled by default is always active. Otherwise, for example with
        // defaultEnabledState false and no authorization, the row is disabled.
        val enabledState = currentItem.defaultEnabledState || drmInteractor.isAuthorized()
        logd("onBindViewHolder: ${currentItem.setting.name}: ${currentItem.defaultEnabledState} to ${drmInteractor.isAuthorized()}", TAG)
        holder.settingsGroupName.text = currentItem.setting.settingName
        setEnabledState(holder, enabledState)

        // Only the OFFERS row shows a balance. Other rows leave the second text line as it is.
        if (currentItem.setting == Settings.OFFERS) {
            loadBalance(enabledState, holder.settingsSecondName)
        }
    }

    private fun setEnabledState(holder: ViewHolder, isEnabled: Boolean) {
        val item = holder.itemView
        // Touch focus, D-pad focus and clicks are switched together, so a disabled row can't be
        // reached by any of them.
        item.isFocusableInTouchMode = isEnabled
        item.isFocusable = isEnabled
        item.isClickable = isEnabled
        item.alpha = if (isEnabled) ALPHA_FULL else ALPHA_TRANSPARENT
    }

    private fun loadBalance(isEnabled: Boolean, settingsSecondName: AppCompatTextView) {
        // Disposing first stops a result from an earlier bind from writing into a view that has
        // since been rebound.
        balanceDisposable?.dispose()
        if (isEnabled) {
            // fromCallable defers the office-info lookup until subscription, so it runs under the
            // schedulers that rxThreadIoToMain applies rather than on the binding thread.
            val loadBalance = Single.fromCallable { drmInteractor.getPersonalOfficeInfo() }
                .flatMap { toLoadBalanceSingle(it) }
            // first() throws on an empty balance list, so an empty result goes to the error branch
            // and is only logged.
            balanceDisposable = loadBalance.rxThreadIoToMain()
                .retryWhen()
                .map { balances -> balances.first() }
                .subscribe { balance, throwable ->
                    throwable?.let { onLoadBalanceError(throwable) }
                    // Exactly one of balance and throwable is non-null, so only one branch runs
                    // per result.
                    balance?.let { onLoadBalanceSuccessful(settingsSecondName, balance) }
                }
        } else {
            // A disabled OFFERS row hides and clears the balance line, so no value from a previous
            // bind remains.
            settingsSecondName.isVisible = false
            settingsSecondName.text = null
        }
    }

    private fun toLoadBalanceSingle(it: PersonalOfficeInfo): Single<List<Balance>> {
        // The office guid is passed as the subject id, with its token, to the balance request.
        return paymentInteractor.getBalance(subjectId = it.guid, token = it.token)
    }

    private fun onLoadBalanceSuccessful(settingsSecondName: AppCompatTextView, it: Balance) {
        settingsSecondName.isVisible = true
        // The label and the balance formatted in the stored currency are joined with a single
        // space.
        settingsSecondName.text = String.format(
            "%s %s",
            ResourceHelper.getString(R.string.payment_offers_label_balance),
            it.balance.toCorrectPriceWithCurrency(settingsRepository.currencyString)
        )
    }

    private fun onLoadBalanceError(it: Throwable) {
        loge("loadBalance: ${it.message}", "SettingsAdapter", it)
    }

    override fun getItemCount() = settings.size

    /**
     * Maps a row position back to its item and throws for positions outside the list.
     */
    fun itemAtPosition(position: Int): SettingItem {
        return settings[position]
    }

    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val settingsGroupName: AppCompatTextView = itemView.findViewById(R.id.settings_group_name)
        val settingsSecondName: AppCompatTextView = itemView.findViewById(R.id.secondString)
    }
}
