package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Adds an empty entry to the list (classId 0) or clears it (any other classId). */
private class CheckComposerAction(private val list: SnapshotStateList<String>, private val classId: Int) : () -> Unit {

    override fun invoke() {
        // Each call with classId 0 appends another empty string, so duplicates build up. Any other
        // value, negatives included, clears the list.
        when (classId) {
            0 -> {
                list.add("")
            }
            else -> {
                list.clear()
            }
        }
    }
}
