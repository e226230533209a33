/*
 * Draws the staff pane's search field, showing state.query and reporting edits through onQuery.
 * classId 0 gives the plain staff search, and any other id gives the teacher, subject or class
 * search followed by a 10 high spacer. Both branches skip their body when the change flags masked
 * with 0x11 equal 16 and the composer can skip, and both return Unit.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.text.MultiParagraphKt

import com.ralvavik.school.localization.TrKt

/**
 * Search field items of the staff pane; [classId] picks the plain staff search or the
 * teacher/subject/class search followed by a spacer.
 */
class StaffPaneSearchLambda(
    val state: StaffUiState,
    val onQuery: (String) -> Unit,
    val classId: Int,
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    /**
     * The query is read from state each time a body runs, so the field shows whatever state.query
     * holds at that composition.
     */
    override fun invoke(a0: Any?, a1: Any?, a2: Any?): Any? {
        when (this.classId) {
            0 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val query = state.query
                    val placeholder = TrKt.tr(54, composer, "chat.staff.search", "Search staff")
                    MultiParagraphKt.ChatSearchField_M8YrEPQ(query, onQuery, placeholder, null, null, composer, 0, 24)
                }
                return Unit
            }
            else -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val query = state.query
                    val placeholder = TrKt.tr(54, composer, "chat.staff.search_teacher_class",
                        "Search teacher, subject or class\u2026")
                    MultiParagraphKt.ChatSearchField_M8YrEPQ(query, onQuery, placeholder, null, null, composer, 0, 24)
                    // Only this branch adds the 10 high spacer after the field.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, 10f))
                }
                return Unit
            }
        }
    }
}
