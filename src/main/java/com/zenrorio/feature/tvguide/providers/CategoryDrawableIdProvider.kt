/*
 * Maps TV category names to drawable resource ids. On first access the object reads a JSON asset
 * of category-to-name pairs into an in-memory map. Each lookup removes pattern matches from the
 * category, takes the mapped name and resolves "ic_category_" plus that name as a drawable in the
 * app package.
 */
package com.zenrorio.feature.tvguide.providers

import android.util.Log
import com.zenrorio.App
import org.json.JSONObject
import java.io.IOException

object CategoryDrawableIdProvider {

    private val categoriesCache = HashMap<String, String>()
    private const val JSON_CATEGORY_DESCRIPTION_FILE = "icons_categories.json"
    private const val IC_CATEGORY_DEFAULT_PREFIX = "ic_category_"
    private const val TAG = "CategoryDrawableIdProvider"

    init {
        loadCategoryNamesToFileMap()
    }

    private fun loadJSONFromAsset(path: String): String? {
        var json: String?
        try {
            val inputStream = App.instance.assets.open(path)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val charset = charset("UTF-8")
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    /**
     * A missing asset, turned into an exception by !!, or malformed JSON is logged here and leaves
     * the map empty or partly filled.
     */
    private fun loadCategoryNamesToFileMap() {
        try {
            categoriesCache.clear()
            val jsonFileString = loadJSONFromAsset(JSON_CATEGORY_DESCRIPTION_FILE)
            val obj = JSONObject(jsonFileString!!)
            val keys = obj.keys()
            for (key in keys) {
                val value = obj.getString(key)
                categoriesCache.put(key, value)
            }
        } catch (e: Exception) {
            Log.e(TAG, "loadCategoryNamesToFileMap", e)
        }
    }

    fun getDrawableIdForCategory(category: String): Int {
        // Every match of the regex is removed before lookup; an unknown category gives null, which
        // formats as ic_category_null.
        val categoryFileName = categoriesCache[category.replace("\\searchAction".toRegex(), "")]
        val res = "$IC_CATEGORY_DEFAULT_PREFIX$categoryFileName"
        val context = App.context
        // getIdentifier returns 0 when no drawable has that name.
        return context.resources.getIdentifier(res, "drawable", context.packageName)
    }
}
