/*
 * Backs the preference interface with Android SharedPreferences, fetched from the application
 * context in private mode by file name on every call. Each two-argument method forwards to its
 * three-argument form with PREFS_NAME. Reads return the stored value or the given default. Each
 * write opens a fresh editor, changes one key or clears the file, and commits with apply().
 */
package com.zenrorio.feature.statistic.preferences

import android.content.Context
import android.content.SharedPreferences

import com.zenrorio.App

internal class SharedPrefProviderImpl : SharedPrefProvider {
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private fun getSharedPref(fileName: String): SharedPreferences =
        App.context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    private fun getEditor(fileName: String): SharedPreferences.Editor = getSharedPref(fileName).edit()

    override fun getString(name: String, defval: String?): String? = getString(name, defval, SharedPrefProvider.PREFS_NAME)
    /**
     * Returns defval, which may be null, when the key is absent; a key stored under another type
     * makes SharedPreferences throw ClassCastException.
     */
    override fun getString(name: String, defval: String?, fileName: String): String? = getSharedPref(fileName).getString(name, defval)
    override fun getLong(name: String, defVal: Long): Long = getLong(name, defVal, SharedPrefProvider.PREFS_NAME)
    override fun getLong(name: String, defVal: Long, fileName: String): Long = getSharedPref(fileName).getLong(name, defVal)
    override fun getBoolean(name: String, defval: Boolean): Boolean = getBoolean(name, defval, SharedPrefProvider.PREFS_NAME)
    override fun getBoolean(name: String, defval: Boolean, fileName: String): Boolean = getSharedPref(fileName).getBoolean(name, defval)
    override fun getInt(name: String, defval: Int): Int = getInt(name, defval, SharedPrefProvider.PREFS_NAME)
    override fun getInt(name: String, defval: Int, fileName: String): Int = getSharedPref(fileName).getInt(name, defval)

    override fun saveInt(name: String, value: Int) {
        saveInt(name, value, SharedPrefProvider.PREFS_NAME)
    }

    /**
     * Synchronized on this instance, as are the file-name forms of removeString and saveString;
     * the other writes carry no lock.
     */
    @Synchronized
    override fun saveInt(name: String, value: Int, fileName: String) {
        val editor = getEditor(fileName)
        editor.putInt(name, value)
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value, but a process crash before the write can lose it.
        editor.apply()
    }

    override fun removeString(name: String) {
        removeString(name, SharedPrefProvider.PREFS_NAME)
    }

    @Synchronized
    override fun removeString(name: String, fileName: String) {
        val editor = getEditor(fileName)
        editor.remove(name)
        editor.apply()
    }

    override fun saveString(name: String, value: String?) {
        saveString(name, value, SharedPrefProvider.PREFS_NAME)
    }

    @Synchronized
    override fun saveString(name: String, value: String?, fileName: String) {
        val editor = getEditor(fileName)
        // For SharedPreferences.Editor a null value removes the key, so a later getString returns
        // its default.
        editor.putString(name, value)
        editor.apply()
    }

    override fun saveLong(name: String, value: Long) {
        saveLong(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveLong(name: String, value: Long, fileName: String) {
        val editor = getEditor(fileName)
        editor.putLong(name, value)
        editor.apply()
    }

    override fun saveBoolean(name: String, value: Boolean) {
        saveBoolean(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveBoolean(name: String, value: Boolean, fileName: String) {
        val editor = getEditor(fileName)
        editor.putBoolean(name, value)
        editor.apply()
    }

    override fun clearSharedPref(prefName: String) {
        val editor = getEditor(prefName)
        // Removes every key in the file named prefName, not only those in PREFS_NAME.
        editor.clear()
        editor.apply()
    }

}
