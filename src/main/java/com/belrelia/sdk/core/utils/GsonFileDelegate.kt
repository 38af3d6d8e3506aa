package com.belrelia.sdk.core.utils

import com.belrelia.sdk.core.utils.SharedPrefsDelegate.Companion.fromJsonOrDefault
import com.google.gson.Gson
import java.io.File
import kotlin.concurrent.thread
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept as Gson JSON in [file]; [default] is read while the file is absent or unreadable.
 * A null value deletes the file. With [commit] a write is done before the setter returns;
 * otherwise it is done on a background thread.
 */
class GsonFileDelegate<T : Any>(
    private val gson: Gson,
    private val clazz: Class<T>,
    private val file: File,
    private val default: T?,
    private val commit: Boolean
) : ReadWriteProperty<Any?, T?> {

    private val lock = Any()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = synchronized(lock) {
        gson.fromJsonOrDefault(file.takeIf { it.isFile }?.readText(), clazz) { default }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val json = value?.let { gson.toJson(it) }
        val write = { synchronized(lock) { if (json == null) file.delete() else file.writeText(json) } }
        if (commit) write() else thread { write() }
    }
}
