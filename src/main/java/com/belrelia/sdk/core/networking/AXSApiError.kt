/*
 * An error whose Boolean flags live in a map that defaults to false, so subclasses can add flags
 * delegated to it, which parse sets and fill copies from another error.
 */
package com.belrelia.sdk.core.networking

open class AXSApiError() : Throwable() {
    protected val map:MutableMap<String,Boolean> = HashMap<String,Boolean>().withDefault { false }
    /**
     * True until some flag has been assigned, even if it was assigned false.
     */
    val undefined get() = map.values.none()
    override var message:String? = null
        protected set

    fun fill(src: AXSApiError?):AXSApiError{
        if(src!=null) {
            map.putAll(src.map)
            message = src.message
        }
        return this
    }

    // Cloudflare answers with its own page when the client IP is blocked
    private fun isIpBlocked(error: String?) = error?.contains("cloudflare",true) ?: false

    open fun parse(rawError:String?,code:Int) {
        ipBlocked = isIpBlocked(rawError);
    }

    var ipBlocked: Boolean by map
        internal set
}
