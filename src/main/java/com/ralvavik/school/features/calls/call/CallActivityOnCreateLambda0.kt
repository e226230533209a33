/*
 * Maps each call-screen button's classId to one action on the CallActivity or its manager, run
 * when the Function0 is invoked. Suspend manager calls are launched on manager.scope, while state
 * edits go straight to the manager's and audio's flows.
 */
package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.launch

class CallActivityOnCreateLambda0(
  private val activity: CallActivity,
  private val classId: Int,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  public override fun invoke() {
    when (classId) {
        0 -> activity.withMic(CallActivityLambda2(activity, 6))
        1 -> {
          val manager = activity.manager
          // Schedules a close after 15 000 ms only when the call has ended; in any other phase
          // nothing happens.
          if (manager._state.value.phase == CallPhase.ENDED) manager.closeLater(15_000L)
        }
        2 -> {
          activity.manager.decline()
        }
        3 -> {
          activity.manager.hangUp()
        }
        4 -> {
          // Flip the mute flag, then pass it on to the media.
          val manager = activity.manager
          // Retries if another writer changed the state between the read and compareAndSet, so the
          // toggle is neither lost nor applied twice.
          while (true) {
            val prev = manager._state.value
            if (manager._state.compareAndSet(prev, prev.copy(muted = !prev.muted))) break
          }
          // Reads the flow again, so media gets the stored value; the call is skipped when media
          // is null.
          manager.media?.setMuted(manager._state.value.muted)
        }
        5 -> {
          // Off the speaker: the first available of bluetooth, wired, earpiece.
          val audio = activity.manager.audio
          if (audio._route.value == AudioRoute.SPEAKER) {
            // For example, routes {SPEAKER, WIRED, EARPIECE} picks WIRED; if none of the three is
            // available, nothing is selected and audio stays on the speaker.
            listOf(AudioRoute.BLUETOOTH, AudioRoute.WIRED, AudioRoute.EARPIECE)
                .firstOrNull { it in audio._routes.value }
                ?.let { audio.select(it) }
          } else {
            audio.select(AudioRoute.SPEAKER)
          }
        }
        6 -> activity.openReplies()
        7 -> activity.withMic(CallActivityLambda2(activity, 5))
        8 -> {
          activity.manager.closeEnded()
        }
        9 -> {
          if (activity.replies.value == ReplyTarget.MISSED) activity.closeMissed() else activity.replies.value = null
        }
        10 -> {
          val manager = activity.manager
          manager.scope.launch { manager.resume() }
        }
        11 -> {
          activity.minimize()
        }
        12 -> {
          activity.withMic(CallActivityLambda2(activity, 4))
        }
        13 -> {
          val manager = activity.manager
          manager.scope.launch { manager.declineWaiting() }
        }
        else -> {
          // Every classId from 14 up lands here, and the reply sheet opens only while a waiting
          // call exists.
          if (activity.manager.state.value.waiting != null) activity.replies.value = ReplyTarget.WAITING
        }
    }
  }
}
