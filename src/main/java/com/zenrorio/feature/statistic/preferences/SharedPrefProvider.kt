/*
 * Declares a preference store with typed reads that return a caller default when a key is absent,
 * plus writes, single-key removal and whole-file clearing. Each operation comes as a two-argument
 * form and a form that also takes a file name, with PREFS_NAME as that file name's default.
 */
package com.zenrorio.feature.statistic.preferences

interface SharedPrefProvider {
    fun getString(name: String, defval: String?): String?
    fun getString(name: String, defval: String?, fileName:String = PREFS_NAME):String?
    fun getLong(name: String, defVal: Long): Long
    /**
     * Kotlin resolves a two-argument call to the overload above without fileName, not to this one
     * with its default.
     */
    fun getLong(name: String, defVal: Long, fileName:String = PREFS_NAME):Long
    fun getBoolean(name: String, defval: Boolean): Boolean
    fun getBoolean(name: String, defval: Boolean, fileName:String = PREFS_NAME):Boolean
    fun getInt(name: String, defval: Int): Int
    fun getInt(name: String, defval: Int, fileName:String = PREFS_NAME):Int
    fun saveInt(name: String, value: Int)
    fun saveInt(name: String, value: Int, fileName: String = PREFS_NAME)
    fun removeString(name: String)
    fun removeString(name: String, fileName: String = PREFS_NAME)
    fun saveString(name: String, value: String?)
    fun saveString(name: String, value: String?, fileName: String = PREFS_NAME)
    fun saveLong(name: String, value: Long)
    fun saveLong(name: String, value: Long, fileName: String = PREFS_NAME)
    fun saveBoolean(name: String, value: Boolean)
    fun saveBoolean(name: String, value: Boolean, fileName:String = PREFS_NAME)
    fun clearSharedPref(prefName: String)

    companion object {
        // File name that each two-argument overload in SharedPrefProviderImpl passes on to its
        // three-argument form.
        const val PREFS_NAME = "All_Tricolor_Prefs"
    }
}
