/*
 * Turns a single-argument callback into a write to a shared MutableState, with classId selecting
 * how the argument is cast, checked or changed before it is stored. Most branches cast the
 * argument and store it as it is. Some ignore input over a length limit, shorten it, or store a
 * value derived from it. Branch 9 reads the state and emits lazy-list items from it, and branch 10
 * registers a dispose action that clears the state. Every branch returns Unit except branch 10,
 * which returns the dispose result.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import com.ralvavik.school.features.announcement.presentation.list.Filter
import com.ralvavik.school.features.attendanceregister.presentation.DateTarget
import com.ralvavik.school.features.attendanceregister.presentation.RegStudent
import com.ralvavik.school.features.calls.domain.CallFilter
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.common.presentation.StudentRef

/** Callback that writes its argument (or a value derived from it) into [state]; [classId] selects the handler. */
class CallExtrasLambda2(
    val state: MutableState<Any?>,
    val classId: Int,
) : (Any?) -> Any? {
    override operator fun invoke(obj: Any?): Any? { when (classId) { 0 -> {
          val it = obj as String
          // Input longer than 1000 characters is ignored, so the state keeps its previous text; a
          // 1001-character string leaves it unchanged.
          if (it.length <= 1000) state.value = it
      } 1 -> {
          state.value = obj as Boolean
      } 2 -> {
          state.value = obj as StudentRef
      } 3 -> {
          val focus = obj as FocusStateImpl
          // Only the focus flag is stored, not the focus state object.
          state.value = focus.isFocused
      } 4 -> {
          state.value = obj as Filter
      } 5 -> {
          val student = obj as RegStudent
          val id = student.id
          // Only students with a real id can be selected
          if (id > 0) state.value = StudentRef(id, student.name)
      } 6 -> {
          state.value = obj as List<*>
      } 7 -> {
          state.value = obj as Boolean
      } 8 -> {
          state.value = obj as DateTarget
      } 9 -> {
          val content = obj as LazyListIntervalContent
          val value = state.value as List<*>
          // This branch reads instead of writing: state must already hold a List or the cast
          // fails, and each element is shown as its toString text.
          content.items(value) { item -> Text(item.toString()) }
      } 10 -> {
          // Returning early passes the dispose result back to the caller; when the effect leaves
          // composition, the state is reset to null.
          return (obj as DisposableEffectScope).onDispose { state.value = null }
      } 11 -> {
          state.value = obj as String
      } 12 -> {
          state.value = obj as CallFilter
      } 13 -> {
          state.value = obj as String
      } 14 -> {
          state.value = obj as String
      } 15 -> {
          state.value = obj as String
      } 16 -> {
          state.value = obj as String
      } 17 -> {
          state.value = obj as String
      } 18 -> {
          val it = obj as String
          // Keeps at most the first 60 characters, so a 75-character string is stored cut down to
          // 60.
          state.value = it.take(60)
      } 19 -> {
          state.value = obj as Float
      } 20 -> {
          val it = obj as String
          if (it.length <= 500) state.value = it
      } 21 -> {
          state.value = obj as String
      } 22 -> {
          state.value = obj as String
      } 23 -> {
          val it = obj as String
          // The length check runs before newlines are removed, so a 41-character input containing
          // one newline is rejected even though it would be 40 characters afterwards.
          if (it.length <= 40) state.value = it.replace("\n", "")
      } 24 -> {
          // The cast only confirms that the painter state is Success; any other state throws
          // ClassCastException, so false is never stored here.
          obj as AsyncImagePainter.State.Success
          state.value = true
      } 25 -> {
          state.value = obj as String
      } 26 -> {
          state.value = obj as IntSize
      } 27 -> {
          state.value = obj as String
      } 28 -> {
          val message = obj as UiMessage
          // Replaces the state with a one-element set holding this message's id, which drops any
          // earlier set.
          state.value = setOf(message.id)
      } else -> {
          // Every classId above 28 stores the whole message object.
          state.value = obj as UiMessage
      } }
      return Unit
    }
}
