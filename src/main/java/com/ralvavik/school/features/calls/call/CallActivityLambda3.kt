/*
 * Packs several unrelated one-argument callbacks into one Function1 whose classId picks the branch
 * in invoke, with number, receiver and argument captured at construction and cast back to the
 * types each branch expects. Branches 2 to 8 hand a DAO, the number, an entity or list, and
 * invoke's own argument as a Continuation to a helper, and return whatever it returns. Branch 1
 * builds a new BusAssignmentUiState, branch 0 acts on a permission result, and any other id fills
 * a lazy list. A classId paired with the wrong captured types fails with ClassCastException when
 * invoke runs, not when the object is built.
 */
package com.ralvavik.school.features.calls.call

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.core.app.NavUtils

import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao_Impl
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao_Impl
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao_Impl
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao_Impl
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao_Impl
import com.ralvavik.school.features.support.data.local.SupportMessageDao_Impl
import com.ralvavik.school.features.support.data.local.SupportMessageEntity
import com.ralvavik.school.ui.academiccalendar.AcademicCalendarMonthRailItems

import kotlin.coroutines.Continuation

import org.osmdroid.tileprovider.util.StreamUtils

class CallActivityLambda3 private constructor(
    private val classId: Int,
    private val number: Int,
    private val receiver: Any,
    private val argument: Any?,
) : kotlin.jvm.functions.Function1<Any?, Any?> {

  /**
   * Always gets classId 9, which no branch names, so these callbacks take the else branch: first
   * and second become the two Int callbacks for the month rail.
   */
  constructor(number: Int, first: kotlin.jvm.functions.Function1<*, *>, second: kotlin.jvm.functions.Function1<*, *>) :
      this(9, number, first, second)

  constructor(receiver: Any, number: Int, argument: Any?, classId: Int) : this(classId, number, receiver, argument)

  /**
   * The flag is ignored and classId is fixed at 1, so routes and overview feed the
   * BusAssignmentUiState copy.
   */
  constructor(flag: Boolean, number: Int, routes: kotlin.collections.List<*>, overview: Overview?) :
      this(1, number, routes, overview)

  public override fun invoke(value: Any?): Any? {
    return when (classId) {
        // In branches 8 down to 2 the value passed to invoke is the continuation, and the helper's
        // result is returned unchanged.
        8 -> coil.util.replacePendingWithConfirmed(receiver as SupportMessageDao_Impl, number,
            argument as SupportMessageEntity,
            value as Continuation<in kotlin.Unit>)
        7 -> StreamUtils.replaceForClassGroup(receiver as CachedStudentDao_Impl, number, argument as
            java.util.ArrayList<*>,
            value as Continuation<in kotlin.Unit>)
        6 -> androidx.room.util.replaceForEmployee(receiver as CachedAssignmentDao_Impl, number, argument as
            java.util.ArrayList<*>,
            value as Continuation<in kotlin.Unit>)
        5 -> kotlin.io.replacePendingWithConfirmed(receiver as DirectMessageDao_Impl, number,
            argument as DirectMessageEntity, value as Continuation<in kotlin.Unit>)
        4 -> androidx.compose.material.icons.rounded.replacePendingWithConfirmed(receiver as ClassChatMessageDao_Impl, number,
            argument as ClassChatMessageEntity, value as Continuation<in kotlin.Unit>)
        3 -> NavUtils.replacePendingWithConfirmed(receiver as ChatGroupMessageDao_Impl, number,
            argument as ChatGroupMessageEntity, value as Continuation<in kotlin.Unit>)
        2 -> NavUtils.refreshRoomKeepingOlder(receiver as ChatGroupMessageDao_Impl, number,
            argument as java.util.ArrayList<*>,
            value as Continuation<in kotlin.Unit>)
        1 -> {
          val it = value as BusAssignmentUiState
          // A null argument keeps the current overview, while routes and selectedRouteId are
          // always replaced; for example, with a null argument and number 3, the result keeps the
          // old overview, takes the new routes and selects route 3.
          it.copy(overview=argument as Overview? ?: it.overview,
              routes=receiver as kotlin.collections.List<com.ralvavik.school.features.busassignment.domain.model.BusRoute>,
              selectedRouteId=number)
        }
        0 -> {
          val granted = value as kotlin.Boolean
          // On grant, the captured number and string become the peer's id and name for an outgoing
          // call; on denial, the call screen's task is removed.
          if (granted) (receiver as CallActivity).manager.startOutgoing(CallPeer(number, argument as kotlin.String,
              null, null)) else (receiver as CallActivity).finishAndRemoveTask()
          kotlin.Unit
        }
        else -> {
          val it = value as LazyListIntervalContent
          // One item per month.
          it.items(12, itemContent = composableLambdaInstance(819022489,
              true, AcademicCalendarMonthRailItems(number, receiver as kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Unit>, argument as
              kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Unit>)))
          kotlin.Unit
        }
    }
  }
}
