/*
 * Drives the login/logout row of the profile settings. On each bind it asks DrmInteractor whether
 * the user is authorized, then sets the row's name and hint and picks the matching click action.
 * It also shows the progress bar while a logout is in progress. Clicks go to the mutable
 * profileSettingListener, which is read at click time, so it may be null or replaced after
 * binding.
 */
package com.zenrorio.feature.settings.presenter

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
    loginString: String? = null
) : Presenter(), KoinComponent {
    /**
     * A non-null loginString passed to the constructor replaces the default login label. All four
     * strings are resolved once, when the presenter is created.
     */
    private val loginActionName = loginString ?: ResourceHelper.getString(R.string.reg_or_auth)
    private val loginActionHint = ResourceHelper.getString(R.string.settings_profile_login_hint)
    private val logoutActionName = ResourceHelper.getString(R.string.action_logout)
    private val logoutActionHint = ResourceHelper.getString(R.string.settings_profile_mydre)

    private val drmInteractor: DrmInteractor by inject()
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_settings_two_string_switch,
            parent,
            false
        )
        return LoginViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (viewHolder is LoginViewHolder) {
            // onItemClicked also rewrites the row's texts and hint visibility as a side effect, so
            // the bind depends on this call.
            viewHolder.itemView.setOnClickListener(onItemClicked(viewHolder))
            viewHolder.progressBar?.visibility = if (drmInteractor.isLogoutProcess()) View.VISIBLE else View.GONE
        }
    }

    private fun onItemClicked(holder: LoginViewHolder): View.OnClickListener {
        // The choice is fixed at bind time; if authorization changes without a rebind, the row
        // keeps its old texts and action.
        return if (drmInteractor.isAuthorized()) clickWhenAuthorized(holder) else clickWhenNotAuthorized(holder)
    }

    private fun clickWhenNotAuthorized(holder: LoginViewHolder): View.OnClickListener {
        // The hint text is still set below but stays hidden while logged out.
        holder.settingHint?.visibility = View.GONE
        setNameHint(holder, loginActionName, loginActionHint)
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                profileSettingListener?.onLoginClicked()
            }
        }
    }

    private fun setNameHint(holder: LoginViewHolder, loginActionName: String, loginActionHint: String) {
        holder.settingName?.text = loginActionName
        holder.settingHint?.text = loginActionHint
    }

    private fun clickWhenAuthorized(holder: LoginViewHolder): View.OnClickListener {
        holder.settingHint?.visibility = View.VISIBLE
        // Falls back to an empty hint when the domain code is unavailable
        val mydreHint = try {
            // Locale.ROOT keeps the uppercasing independent of the device locale. For example, a
            // hint "H" with domain code "ab1" gives "H AB1".
            String.format("%s %s", logoutActionHint, drmInteractor.getDomainCode().uppercase(Locale.ROOT))
        } catch (e: Exception) {
            ""
        }
        setNameHint(holder, logoutActionName, mydreHint)
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                profileSettingListener?.onLogoutClicked()
            }
        }
    }


    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    /**
     * Each view is fetched as nullable, so a layout missing one of these ids just skips that
     * update through the ?. calls.
     */
    inner class LoginViewHolder(val itemView: View) : ViewHolder(itemView) {
        val settingName = itemView.findViewById<TextView?>(R.id.setting_name)
        val settingHint= itemView.findViewById<TextView?>(R.id.setting_hint)
        val progressBar = itemView.findViewById<ProgressBar?>(R.id.progressBar)
    }
}
