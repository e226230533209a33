/*
 * Fills a LazyListScope for one teacher's lesson view: a top item, then a loading, error, empty or
 * per-date section depending on lessons and state.teacherLoading, and an export item last. Lessons
 * are grouped by date into a LinkedHashMap and each group becomes one item.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.`Anchor$$ExternalSyntheticOutline0`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import com.ralvavik.school.features.classchat.presentation.ClassMembersDayItemLambda
import com.ralvavik.school.features.livelesson.presentation.ChatSheetItemLambda
import com.ralvavik.school.features.missingsessions.data.MsLesson
import com.ralvavik.school.features.missingsessions.data.MsTeacher
import com.ralvavik.school.features.saves.MySavesScreenItemLambda
import com.ralvavik.school.ui.ConnectionStatusBarItemLambda

class MissingSessionsScreenKtExternalSyntheticLambda15(
    val lessons: List<*>?,
    val state: MsUiState,
    val model: MissingSessionsViewModel,
    val teacher: MsTeacher,
    val title: String,
    val color: Long
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val scope = p1 as LazyListScope
        val top = MySavesScreenItemLambda(model, state, teacher, title, color, 3)
        scope.item(key = "top", content = ComposableLambdaImpl(top, true, -1907018881))
        val lessons = lessons
        // A null lessons list shows loading only while teacherLoading is true and the err item
        // otherwise; an empty non-null list shows none instead.
        if (lessons == null && state.teacherLoading) {
            val loadingItem = ConnectionStatusBarItemLambda(color, 5)
            scope.item(key = "loading", content = ComposableLambdaImpl(loadingItem, true, -1257529721))
        } else if (lessons == null) {
            val errorItem = ChatSheetItemLambda(model, 9, teacher)
            scope.item(key = "err", content = ComposableLambdaImpl(errorItem, true, -720660802))
        } else if (lessons.isEmpty()) {
            scope.item(key = "none", content = MissingSessionsComposableSingletons.noLessonsItem)
        } else {
            // Lessons grouped by date, in first-seen order.
            val byDate = LinkedHashMap<Any?, Any?>()
            for (lesson in lessons) {
                // Every element must be an MsLesson, or the cast throws.
                val date = (lesson as MsLesson).date
                var group = byDate[date]
                if (group == null) {
                    group = `Anchor$$ExternalSyntheticOutline0`.m(byDate, date)
                }
                @Suppress("UNCHECKED_CAST")
                (group as MutableList<Any?>).add(lesson)
            }
            for (entry in byDate.entries) {
                // The date must be a non-null String; a null or other-typed date makes this cast
                // throw.
                val key = entry.key as String
                val value = entry.value as List<*>
                val itemKey = `NetworkType$EnumUnboxingLocalUtility`.m("d-", key)
                val dayItem = ClassMembersDayItemLambda(4, key, value)
                scope.item(key = itemKey, content = ComposableLambdaImpl(dayItem, true, -771399133))
            }
        }
        // Export is added in every branch, after the top item and the section.
        val export = MissingSessionsItemLambda(state, model, 4)
        scope.item(key = "export", content = ComposableLambdaImpl(export, true, -668052312))
    }
}
