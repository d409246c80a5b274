/*
 * Shows one profile row that switches between a login action and a logout action according to
 * DrmInteractor.isAuthorized(), which is read on every bind. onBindViewHolder chooses the branch
 * through onItemClicked. That call sets the row's texts as a side effect and returns a listener
 * that forwards the click to profileSettingListener. The DrmInteractor is injected through Koin,
 * and the four label strings are read from resources once, when the presenter is built.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.settings.helpers.ProfileSettingListener
import com.zenrorio.tools.helpers.ResourceHelper

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginCardPresenter(
    var profileSettingListener: ProfileSettingListener? = null,
    loginString: String? = null,
) : Presenter(), KoinComponent {

    /**
     * A non-null loginString replaces the default login label.
     */
    private val loginActionName = loginString ?: ResourceHelper.getString(R.string.reg_or_auth)
    private val loginActionHint = ResourceHelper.getString(R.string.settings_profile_login_hint)
    private val logoutActionName = ResourceHelper.getString(R.string.action_logout)
    private val logoutActionHint = ResourceHelper.getString(R.string.settings_profile_mydre)
    private val drmInteractor: DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_settings_two_string_switch, parent, false)
            .run(::LoginViewHolder)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        if (holder is LoginViewHolder) {
            holder.itemView.run {
                setOnClickListener(onItemClicked(holder))
            }
            holder.progressBar?.apply {
                // The progress bar is visible only while a logout is in progress. It shows the
                // state at bind time and changes only when the row is bound again.
                visibility = if (drmInteractor.isLogoutProcess()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun onItemClicked(holder: LoginViewHolder): View.OnClickListener {
        return if (drmInteractor.isAuthorized()) {
            clickWhenAuthorized(holder)
        } else {
            clickWhenNotAuthorized(holder)
        }
    }

    /**
     * In the logged-out state the hint view is hidden, although its text is still set.
     */
    private fun clickWhenNotAuthorized(holder: LoginViewHolder): View.OnClickListener {
        holder.settingHint?.visibility = View.GONE
        setNameHint(holder = holder, loginActionName, loginActionHint)
        return View.OnClickListener { profileSettingListener?.onLoginClicked() }
    }

    private fun setNameHint(holder: LoginViewHolder, loginActionName: String, loginActionHint: String) {
        holder.settingName?.text = loginActionName
        holder.settingHint?.text = loginActionHint
    }

    private fun clickWhenAuthorized(holder: LoginViewHolder): View.OnClickListener {
        holder.settingHint?.visibility = View.VISIBLE
        // Joins the hint with the upper-cased domain code, so a code "ab12" gives "<hint> AB12". A
        // null domain code throws inside the try, and the hint becomes an empty string.
        val domainHint = try {
            String.format(
                "%s %s",
                logoutActionHint,
                drmInteractor.getDomainCode()!!.uppercase(Locale.ROOT)
            )
        } catch (e: Exception) {
            ""
        }
        setNameHint(
            holder = holder,
            logoutActionName,
            domainHint,
        )
        // The lambda reads profileSettingListener when the click happens, so a listener assigned
        // after binding still receives the click.
        return View.OnClickListener { profileSettingListener?.onLogoutClicked() }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // no implementation
    }

    inner class LoginViewHolder(val itemView: View) : ViewHolder(itemView) {
        val settingName: TextView? = itemView.findViewById(R.id.setting_name)
        val settingHint: TextView? = itemView.findViewById(R.id.setting_hint)
        val progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)
    }
}
