/*
 * Turns ConnectivityManager default-network callbacks into flows. isOnline emits whether a default
 * network exists, starting from the current state, and defaultNetworkSwitches emits only when one
 * default network replaces another. Each collection registers its own callback and unregisters it
 * when the collector stops.
 */
package com.ralvavik.school.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Watches the device's default network through ConnectivityManager.
 */
@Singleton
class ConnectivityObserver @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Current state first, then every change: true while a default network exists. */
    fun isOnline(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            override fun onLost(network: Network) { trySend(false) }
        }
        // The current state is sent before registering, so a collector gets a value even if no
        // callback fires; the callback usually repeats it right after registering, and
        // distinctUntilChanged drops that repeat.
        trySend(onlineNow())
        cm.registerDefaultNetworkCallback(callback)
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.conflate().distinctUntilChanged()

    /** Emits each time the default network becomes another one (e.g. Wi-Fi to mobile data). */
    val defaultNetworkSwitches: Flow<Network> = callbackFlow {
        var last: Network? = cm.activeNetwork
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The first onAvailable after registering usually reports the same network already
                // read into last, so it is not counted as a switch; when last starts as null, the
                // first network only seeds it.
                if (last != null && network != last) trySend(network)
                last = network
            }
        }
        cm.registerDefaultNetworkCallback(callback)
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.conflate()

    private fun onlineNow(): Boolean = cm.activeNetwork != null
}
