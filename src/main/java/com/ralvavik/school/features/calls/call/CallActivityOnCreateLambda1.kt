/*
 * Handles the call screen's two-argument events. classId 0 sends a quick reply text to whichever
 * reply target is open and can save that text to the user's recent replies. Any other id submits a
 * call rating, at most once per ended call. Both paths write to the "calls_quick_replies"
 * preferences, keyed by user id.
 */
package com.ralvavik.school.features.calls.call

import android.content.Context

import kotlinx.coroutines.launch

import org.json.JSONArray

class CallActivityOnCreateLambda1(
  private val activity: CallActivity,
  private val classId: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, kotlin.Unit> {
  public override fun invoke(first: Any?, second: Any?) {
    when (classId) {
        0 -> {
          val text = first as kotlin.String
          val save = second as kotlin.Boolean
          activity.apply {
                // With no open target, nothing is sent or saved; the sheet is cleared before
                // sending so it closes at once.
                val target = replies.value ?: return@apply
                replies.value = null
                if (save) {
                  val uid = manager.userId()
                  val key = "recent_" + uid
                  val previous = androidx.compose.ui.geometry.recent(this, uid)
                  val clean = text.trim()
                  // Newest first, duplicates dropped ignoring case, at most 3 kept: previous [ok,
                  // Late, Bye] with text " OK " gives [OK, Late, Bye]. Blank text rewrites the old
                  // list unchanged.
                  val neu = if (clean.isNotEmpty()) (listOf(clean) + previous.filterNot { it.trim().equals(clean, ignoreCase = true) }).take(3)
                  else previous
                  applicationContext.getSharedPreferences("calls_quick_replies", Context.MODE_PRIVATE)
                      .edit().putString(key, JSONArray(neu).toString()).apply()
                }
                when (target) {
                  ReplyTarget.INCOMING -> {
                    // Without a stored replyCall, the current call state is used instead, with
                    // callId 0 when the state has none.
                    val peer = replyCall ?: manager.state.value.let { MissedReply(it.callId ?: 0L, it.peerUserId, it.peerName) }
                    manager.scope.launch { manager.declineWithMessage(peer.peerUserId, peer.callId, peer.name, text) }
                  }
                  ReplyTarget.WAITING -> manager.scope.launch { manager.replyWaiting(text) }
                  ReplyTarget.MISSED -> {
                    missed.value?.let { m -> manager.scope.launch { manager.replyMissed(m.peerUserId, m.callId, m.name, text) } }
                    // The missed sheet is closed even when no missed call is stored.
                    closeMissed()
                  }
                }
              }
        }
        else -> {
          val runningDays = first as kotlin.Int
          val chips = second as kotlin.collections.List<kotlin.String>
          activity.manager.apply {
                val snap = _state.value
                val callId = snap.callId ?: return@apply
                // Rates only an ended call that asked for a rating and is not yet rated, so repeat
                // taps do nothing.
                if (snap.phase != CallPhase.ENDED || !snap.askRating || snap.rated) return@apply
                // Remember the day this user last rated a call.
                val uid = userId()
                val today = CallManager.today()
                context.applicationContext
                    .getSharedPreferences("calls_quick_replies", Context.MODE_PRIVATE)
                    .edit().putString("rated_$uid", today).apply()
                // rated is set before the request is sent, so a request that fails is dropped
                // silently, is not retried and still counts as rated.
                while (true) {
                  val prev = _state.value
                  if (_state.compareAndSet(prev, prev.copy(rated = true))) break
                }
                scope.launch {
                  try {
                    api.rateCall(callId, runningDays, chips)
                  } catch (_: Exception) { }
                }
                // close the screen shortly after
                closeLater(1200L)
              }
        }
    }
  }
}
