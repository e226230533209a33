/*
 * Sends a two-argument call to one of several receivers, chosen by classId. Id 0 requests focus on
 * AndroidComposeView. Ids 1 and 4 to 6 edit view-model state: chat exclusion confirmation,
 * semester mark texts and weekly-report marks. Ids 2 and 3 call a method on their view model. The
 * last branch flags unmarked nulls on a JsonElementMarker. The two secondary constructors fix
 * arity 2 and ids 1 and 2 for the chat and GPS models; every other id has to come through the
 * primary constructor. Id 0 returns the focus result, the last branch returns its computed
 * Boolean, and every other branch returns Unit.
 */
package androidx.compose.ui.platform

import androidx.compose.foundation.lazy.withMark
import androidx.compose.material.icons.rounded.editable
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Rect
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel
import com.ralvavik.school.features.classchat.presentation.ExclusionConfirm
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsReportViewModel
import com.ralvavik.school.features.drivertransactions.presentation.GpsTrip
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveViewModel
import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportViewModel
import com.ralvavik.school.features.weeklyreport.presentation.MarkCell
import com.ralvavik.school.features.weeklyreport.presentation.RatingKey
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonElementMarker
import kotlin.jvm.internal.FunctionReferenceImpl
import okhttp3.logging.smProblems

/** Two-argument bound function references sharing one class; [classId] selects the target. */
class `AndroidComposeView$focusOwner$2`(
  arity: Int,
  boundReceiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, flags, owner, boundReceiver, name, signature), (Any?, Any?) -> Any? {

  /**
   * Id 1: the signature string describes askExclusion taking a List and a Boolean and returning
   * void.
   */
  constructor(model: ClassChatRoomViewModel) : this(2, model, ClassChatRoomViewModel::class.java, "askExclusion", "askExclusion(Ljava/util/List;Z)V", 0, 1)

  /**
   * Id 2: the bound openSeen reference receives a GpsDay and then a GpsTrip.
   */
  constructor(model: DriverGpsReportViewModel) : this(2, model, DriverGpsReportViewModel::class.java, "openSeen", "openSeen(Lcom/ralvavik/school/features/drivertransactions/data/repository/GpsDay;Lcom/ralvavik/school/features/drivertransactions/presentation/GpsTrip;)V", 0, 2)

  override fun invoke(__arg1: Any?, __arg2: Any?): Any? = when (classId) {
      // Forwards the direction and an optional rect to the companion focus handler and returns its
      // result unchanged.
      0 -> AndroidComposeView.onRequestFocusForOwner(receiver as AndroidComposeView, __arg1 as FocusDirection, __arg2 as Rect?)
      1 -> {
          val members = __arg1 as List<ClassChatMember>
          val enforce = __arg2 as Boolean
          val __thisRef = receiver as ClassChatRoomViewModel
          // Only non-staff members with a real user id can be excluded.
          val eligible = members.filter { it.isStaff == false && it.userId > 0 }
          // When filtering leaves no one, for example when every member is staff or has userId 0,
          // the state is not touched.
          if (eligible.isNotEmpty()) {
              val state = __thisRef._state
              val exclusions = state.value.exclusions
              // The confirmation is raised only when exclusion data is present and allows
              // managing. Ids and names come from the same filtered list, so their positions line
              // up.
              if (exclusions != null && exclusions.canManage) {
                  val value = state.value
                  state.value = value.copy(exclusionConfirm = ExclusionConfirm(eligible.map { it.userId }, eligible.map { it.name }, enforce))
              }
          }
          Unit
      }
      2 -> {
          val p1 = __arg1 as GpsDay
          val p2 = __arg2 as GpsTrip
          val __thisRef = receiver as DriverGpsReportViewModel
          __thisRef.openSeen(p1, p2)
          Unit
      }
      3 -> {
          val from = __arg1 as String
          val to = __arg2 as String
          (receiver as EmployeeLeaveViewModel).setRange(from, to)
          Unit
      }
      4 -> {
          val key = __arg1 as SmKey
          val text = __arg2 as String
          val __thisRef = receiver as SemesterMarksViewModel
          val state = __thisRef._state
          val value = state.value
          // Edits are ignored while a save is running, and also when the table is missing or
          // cannot be edited.
          if (!value.saving) {
              val table = value.table
              if (table != null && table.canEdit) {
                  // update can rerun this lambda if the state changes meanwhile, so the new state
                  // is built from s and not from the earlier value snapshot.
                  state.update { s ->
                      var rangeMax = s.rangeMax
                      // The range warning is dropped once the edited table has no problems left.
                      if (rangeMax != null && smProblems(s.table!!, s.texts + (key to text.take(8))).isEmpty()) {
                          rangeMax = null
                      }
                      // The problem check and the stored text both use only the first 8
                      // characters. A 10-character entry is checked and kept as its first 8.
                      // Editing a key clears its server error and any save messages.
                      s.copy(
                          texts = s.texts + (key to text.take(8)),
                          serverErrors = s.serverErrors - key,
                          rangeMax = rangeMax,
                          saveError = null,
                          saveMessage = null,
                      )
                  }
              }
          }
          Unit
      }
      5 -> {
          val key = __arg1 as RatingKey
          // The mark may be any Number and is truncated by toInt; for example, 4.7 becomes 4.
          val mark = (__arg2 as Number).toInt()
          val __thisRef = receiver as CreateWeeklyReportViewModel
          val state = __thisRef._state
          // mapValues keeps every key of details and passes each entry through withMark with the
          // same key and mark, so the mark reaches all entries.
          val details = state.value.details.mapValues { withMark(it.value, key, mark) }
          state.value = state.value.copy(details = details)
          Unit
      }
      6 -> {
          val cell = __arg1 as MarkCell
          val text = __arg2 as String
          val __thisRef = receiver as CreateWeeklyReportViewModel
          val state = __thisRef._state
          val value = state.value
          val marks = value.marks
          // The text is stored only when marks are loaded and the cell's semester is editable. As
          // with id 4, only the first 8 characters are kept, and the cell's server error and the
          // overall marks error are cleared.
          if (marks != null && editable(cell.semester, marks)) {
              state.value = value.copy(
                  markTexts = value.markTexts + (cell to text.take(8)),
                  markServerErrors = value.markServerErrors - cell,
                  marksError = null,
              )
          }
          Unit
      }
      else -> {
          val descriptor = __arg1 as SerialDescriptor
          val index = (__arg2 as Number).toInt()
          val marker = receiver as JsonElementMarker
          // An element counts as an unmarked null when it is required but its own descriptor is
          // nullable; for example, a non-optional field of nullable type gives true. The result is
          // stored on the marker and also returned.
          val unmarkedNull = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
          marker.isUnmarkedNull = unmarkedNull
          unmarkedNull
      }
  }
}
