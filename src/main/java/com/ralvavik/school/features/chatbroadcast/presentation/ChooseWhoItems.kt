/*
 * Builds the audience-picker rows of a lazy list from an optional preview and the composer state.
 * Each card's subtitle comes from the preview's per-kind counts, and its selected flag from
 * whether the kind is in the state's audience. Taps go back through the view model's toggleKind.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.lazy.LazyListScope

import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPreview
import com.ralvavik.school.localization.tr

/**
 * The three "choose who" audience cards (students, teachers, parents), each showing its count
 * and toggling its kind in the audience.
 */
private fun LazyListScope.ChooseWhoItems(preview: BroadcastPreview?, state: BroadcastComposerState, vm: BroadcastComposerViewModel) {
    item {
        // The subtitle stays null until the preview has a count for this kind. A zero class count
        // is dropped by takeIf, so 40 students in 3 classes shows "40 · 3 classes", and in 0
        // classes just "40".
        KindCard("🎓", tr("chat.bc.my_students", "My students"), preview?.byKind?.get(BroadcastKind.STUDENTS)?.let { n ->
            listOfNotNull("$n", preview.classes.size.takeIf { it > 0 }?.let { tr("chat.bc.n_classes", "%s classes").replace("%s", it.toString()) }).joinToString(" · ")
        }, BroadcastKind.STUDENTS in state.audience.kinds) { vm.toggleKind(BroadcastKind.STUDENTS) }
    }
    item {
        // The department count is nullable, and null or 0 leaves only the teacher count. The "%d"
        // placeholder is replaced as plain text, not formatted.
        KindCard("👨‍🏫", tr("chat.bc.my_teachers", "My teachers"), preview?.byKind?.get(BroadcastKind.TEACHERS)?.let { n ->
            listOfNotNull("$n", preview.departments?.takeIf { it > 0 }?.let { tr("chat.staff.departments_count", "%d departments").replace("%d", it.toString()) }).joinToString(" · ")
        }, BroadcastKind.TEACHERS in state.audience.kinds) { vm.toggleKind(BroadcastKind.TEACHERS) }
    }
    item {
        // Parents have no secondary figure, so the subtitle is just the count or null.
        KindCard("👪", tr("chat.bc.parents", "Parents of my students"), preview?.byKind?.get(BroadcastKind.PARENTS)?.toString(),
            BroadcastKind.PARENTS in state.audience.kinds) { vm.toggleKind(BroadcastKind.PARENTS) }
    }
}
