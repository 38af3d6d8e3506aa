package com.belrelia.sdk.core.utils

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [prefs] under [key]. Nothing is held in memory: each read goes to the
 * preferences. A null value removes the key. With [commit] a write is on disk before the setter
 * returns; otherwise it is written in the background.
 */
class SharedPrefsDelegate<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T & Any) -> Unit,
    private val commit: Boolean
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.read(key)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        if (value == null) editor.remove(key) else editor.write(key, value)
        if (commit) editor.commit() else editor.apply()
    }

    companion object {

        /** A string; T is String or String?, and [default] is read while the key is absent. */
        fun <T : String?> SharedPreferences.ofString(key: String, default: T, commit: Boolean = true) =
            SharedPrefsDelegate(this, key, { @Suppress("UNCHECKED_CAST") (getString(it, default) as T) },
                { k, v -> putString(k, v) }, commit)

        fun SharedPreferences.ofBool(key: String, default: Boolean, commit: Boolean) =
            SharedPrefsDelegate(this, key, { getBoolean(it, default) }, { k, v -> putBoolean(k, v) }, commit)

        fun SharedPreferences.ofLong(key: String, default: Long, commit: Boolean) =
            SharedPrefsDelegate(this, key, { getLong(it, default) }, { k, v -> putLong(k, v) }, commit)

        /** An object stored as the string [serialize] gives; [default] is read while the key is absent. */
        fun <T> SharedPreferences.ofObj(
            key: String,
            serialize: (T) -> String,
            deserialize: (String) -> T,
            default: () -> T,
            commit: Boolean
        ) = SharedPrefsDelegate(this, key, { getString(it, null)?.let(deserialize) ?: default() },
            { k, v -> putString(k, serialize(v)) }, commit)

        /** Parses [json] as [clazz]; gives [default] when it is null or not valid JSON for it. */
        fun <T : Any> Gson.fromJsonOrDefault(json: String?, clazz: Class<T>, default: () -> T?): T? =
            try {
                json?.let { fromJson(it, clazz) } ?: default()
            } catch (e: JsonParseException) {
                default()
            }
    }
}
