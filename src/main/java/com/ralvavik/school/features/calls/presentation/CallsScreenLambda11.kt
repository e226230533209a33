/*
 * Invokes one of two callbacks chosen by classId. Branch 0 starts a call for a CallPeer or shows a
 * long toast; any other id takes a link string and opens it or writes it into state.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.material.icons.rounded.start
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.chatcommon.presentation.TRUSTED_HOSTS
import com.ralvavik.school.features.chatcommon.presentation.openChatLink
import java.util.Locale

class CallsScreenLambda11(private val context: Context,
    private val state: MutableState<Any?>,
    private val classId: Int) : (Any?) -> Unit {
  override fun invoke(p1: Any?): Unit {
    when(classId) {
      0 ->
        {
        val peer = p1 as CallPeer
        // When a call is blocked, the toast shows the peer's lockedText, then the hoursText of a
        // CallsConfig that state must hold, then an empty string.
        if (peer.canCall) start(context, peer) else
        Toast.makeText(context,
            peer.lockedText ?: (state.value as CallsConfig).hoursText ?: "",
            Toast.LENGTH_LONG).show()
      }

      else ->
        {
        val link = p1 as String
        // Links to a trusted host or one of its subdomains open directly; any other link goes into the state.
        val host = try {
          // A parse failure yields a null host, so the link is stored rather than opened.
          Uri.parse(link).host?.lowercase(Locale.ROOT)
        } catch (e: Throwable) {
          null
        }
        if (host != null && TRUSTED_HOSTS.any { host == it || host.endsWith(".$it") }) openChatLink(context, link) else
            state.value = link
      }

    }
  }
}
