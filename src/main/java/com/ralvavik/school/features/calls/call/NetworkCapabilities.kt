/*
 * Records validation only for the current network; recovery runs on a false-to-true change, never
 * from null after a loss.
 */
package com.ralvavik.school.features.calls.call

import android.net.Network

internal fun CallManager.onNetworkCapabilitiesChanged(network: Network, validated: Boolean) {
    if (network != lastNetwork) return
    val wasValidated = netValidated
    netValidated = validated
    if (validated && wasValidated == false) onNetworkBack("validated")
}
