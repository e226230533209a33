package com.ralvavik.school.features.calls.presentation

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallsConfig

/** What a tap on a call row or a picked contact does. */
object CallsHandler {
    /**
     * A callable peer gets the call screen; any other gets a long toast with its locked text,
     * else the config's hours text.
     */
    fun callEntry(context: Context, entry: CallEntry, config: CallsConfig) {
        val peer = CallPeer(entry.peerUserId, entry.peerName, entry.peerRole, entry.peerImageUrl, entry.canCall, entry.lockedText)
        if (peer.canCall) start(context, peer) else
            Toast.makeText(context, peer.lockedText ?: config.hoursText ?: "", Toast.LENGTH_LONG).show()
    }
}

/** Opens the call screen (CallActivity), which places the call to [peer]. */
fun start(context: Context, peer: CallPeer) {
    context.startActivity(
        Intent().setClassName(context, "com.ralvavik.school.features.calls.call.CallActivity")
            .putExtra("com.ralvavik.school.call.PEER_ID", peer.userId)
            .putExtra("com.ralvavik.school.call.PEER_NAME", peer.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
