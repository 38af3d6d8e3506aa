/*
 * Wraps a SignalR hub connection. create builds a fresh connection from requestBuilder and the
 * token, listen registers handlers, and start and send turn RxJava completions into suspending
 * calls. Calls must come after create: until then connection is null, every method does nothing,
 * and a suspending call never resumes.
 */
package com.belrelia.sdk.core.networking

import android.util.Log
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AXSWebSocket(private val requestBuilder: () -> Request) {

    data class Request(val url:String,val query:Map<String,String?> = mapOf(),val headers:Map<String,String> = mapOf())

    private var connection: HubConnection? = null

    fun create(accessToken:String): AXSWebSocket {
        // Stops any previous connection so only one is live; handlers added with listen are not
        // carried over to the new one.
        connection?.stop()
        connection = requestBuilder().let {
            var url = it.url
            // Null-valued parameters are dropped, and the rest are joined without URL encoding,
            // e.g. {a=1, b=null} gives url?a=1.
            val query = it.query.filter { it.value!=null }
            url += if (query.isNotEmpty()) "?" else ""
            url += query.map { "${it.key}=${it.value}" }.joinToString("&")
            // The token is fixed when create runs, so a new token needs another create.
            val tokenProvider = Single.defer { Single.just(accessToken) }
            HubConnectionBuilder.create(url)
                .withAccessTokenProvider(tokenProvider)
                .withHeaders(it.headers)
                .build()
        }
        return this
    }

    suspend fun start() = suspendCoroutine<AXSWebSocket> {
        connection?.start()?.subscribe({
            it.resume(this)
        },{ e ->
            it.resumeWithException(e) //should be catch upstairs
        })
    }

    fun <T> listen(eventName:String, valueType:Class<T>, handler:(T)->Unit):AXSWebSocket{
        connection?.on(eventName,{
            // The handler runs unless the value is a Throwable with a message, which is logged
            // instead.
            if((it as? Throwable)?.message == null){
                handler(valueType.cast(it))
            }else{
                Log.e("WebSocket", "listen[$eventName]: ",it as Throwable)
            }
        },valueType)
        return this
    }

    suspend fun send(message:String) = suspendCoroutine<AXSWebSocket> {
        // message is used as the hub method name, invoked with no arguments.
        connection?.invoke(message)?.subscribe(object :CompletableObserver{
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {
                it.resume(this@AXSWebSocket)
            }
            override fun onError(e: Throwable) {
                it.resumeWithException(e) //should be catch upstairs
            }
        })
    }

    fun close(){
        connection?.stop()
    }
}
