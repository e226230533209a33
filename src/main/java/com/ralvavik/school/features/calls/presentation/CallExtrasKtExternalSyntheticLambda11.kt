/*
 * Packs one of five captured actions into a no-argument function, with classId picking the branch
 * and deciding how the four untyped fields are cast. The branches record a position with haptic
 * feedback, save a quick reply, move a story pager on or finish, apply a picked date to a report
 * range, and clear two states before handing a text value to a callback. Each branch casts the
 * fields to the types its constructor stored. A field stored for one classId therefore fails its
 * cast if another branch reads it.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.material3.DatePickerStateImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.graphics.painter.BitmapPainterKt
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import com.ralvavik.school.features.feed.presentation.`StoryViewerScreenKt$StoryViewerScreen$3$2$2$1$8$1$1`
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsUiState
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.mysalary.presentation.MySalaryScreenKt
import java.text.DecimalFormat
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.internal.ContextScope

class CallExtrasKtExternalSyntheticLambda11 : Function0<Any?> {
    // Selects which captured action this instance performs.
    val classId: Int
    /**
     * Meaning depends on classId: the stored int in 0, the index passed to the save call in 1, the
     * index checked against the list size in 2, which range end is edited in 3 (0 means the
     * start), and the first callback argument otherwise.
     */
    val position: Int
    val subject: Any?
    val context: Any?
    val handler: Any?
    val state: Any?

    constructor(position: Int, list: List<*>, scope: ContextScope, function: Function0<*>, pagerState: DefaultPagerState) {
        // Pager variant: subject is the list, context the coroutine scope, handler the fallback
        // callback and state the pager state.
        this.classId = 2
        this.position = position
        this.subject = list
        this.context = scope
        this.handler = function
        this.state = pagerState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                (this.subject as PlatformHapticFeedback).performHapticFeedback(HapticFeedbackType(9))
                (this.state as ParcelableSnapshotMutableIntState).intValue = this.position
                (this.handler as Function0<*>).invoke()
                // Positions below 4 end after the callback. From 4 up, the two-argument function
                // in context also receives the position and an empty list.
                if (this.position >= 4) {
                    (this.context as Function2<Any?, Any?, Any?>).invoke(this.position, emptyList<Any?>())
                }
            }
            1 -> {
                val text = this.subject as MutableState<String>
                // Blank text, such as spaces only, skips saving. With replies [a, b] and text c,
                // the saved list is [a, b, c]. Either way, the editing index is then reset to -1.
                if (!text.value.isBlank()) {
                    val replies = this.handler as MutableState<List<String>>
                    val list = replies.value + text.value
                    BitmapPainterKt.`QuickRepliesScreen$save`(this.context as Context, this.position, replies, list)
                }
                (this.state as ParcelableSnapshotMutableIntState).intValue = -1
            }
            2 -> {
                // With 3 items, position 1 launches the move on and position 2 calls handler
                // instead. An empty list always calls handler.
                if (this.position + 1 < (this.subject as List<*>).size) {
                    val task = `StoryViewerScreenKt$StoryViewerScreen$3$2$2$1$8$1$1`(
                        this.position,
                        this.state as DefaultPagerState,
                        null
                    )
                    JobKt.`launch$default`(this.context as ContextScope, null, null, task, 3)
                } else {
                    (this.handler as Function0<*>).invoke()
                }
            }
            3 -> {
                val selectedDateMillis = (this.subject as DatePickerStateImpl).selectedDateMillis
                // A date must be selected, because a null selectedDateMillis throws here. The date
                // is read in UTC, matching the picker's UTC-midnight millis.
                val date = Instant.ofEpochMilli(selectedDateMillis!!)
                    .atZone(ZoneOffset.UTC).toLocalDate()
                val model = this.handler as MentorReportsViewModel
                val uiState = this.context as MentorReportsUiState
                // Position 0 edits the start and pushes the end up if needed, while any other
                // value edits the end and pulls the start down. This keeps the start no later than
                // the end. With a range of days 5 to 10, picking 12 as the start gives 12 to 12,
                // and picking 3 as the end gives 3 to 3.
                if (this.position == 0) {
                    val end = if (date > uiState.to) date else uiState.to
                    model.setRange(date, end)
                } else {
                    val start = if (date < uiState.from) date else uiState.from
                    model.setRange(start, date)
                }
                (this.state as MutableState<Any?>).value = null
            }
            else -> {
                val money: DecimalFormat = MySalaryScreenKt.money
                (this.handler as MutableState<Any?>).value = null
                // Two states are cleared before the text is read. The callback then gets the
                // position, false and the text. A null text makes the String cast throw.
                val flag = false
                (this.context as MutableState<Any?>).value = flag
                val value = (this.state as MutableState<*>).value as String
                (this.subject as Function3<Any?, Any?, Any?, Any?>).invoke(this.position, flag, value)
            }
        }
        return Unit
    }

    // The offset is accepted but not used; the date is read in UTC.
    constructor(
        picker: DatePickerStateImpl,
        offset: ZoneOffset,
        position: Int,
        model: MentorReportsViewModel,
        uiState: MentorReportsUiState,
        dialogState: MutableState<*>
    ) {
        this.classId = 3
        this.subject = picker
        this.position = position
        this.handler = model
        this.context = uiState
        this.state = dialogState
    }

    constructor(
        text: MutableState<*>,
        replies: MutableState<*>,
        context: Context,
        position: Int,
        editingIndex: ParcelableSnapshotMutableIntState
    ) {
        // Quick-reply variant: subject is the text state, handler the saved replies and state the
        // editing index.
        this.classId = 1
        this.subject = text
        this.handler = replies
        this.context = context
        this.position = position
        this.state = editingIndex
    }

    constructor(subject: Any?, position: Int, handler: Any?, context: Any?, state: MutableState<*>, classId: Int) {
        // Serves classId 0 and the last branch. Values 1 to 3 need the field types set by their
        // own constructors, or the casts in invoke fail.
        this.classId = classId
        this.subject = subject
        this.position = position
        this.handler = handler
        this.context = context
        this.state = state
    }
}
