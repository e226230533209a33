/*
 * Calls StaffPane again with the captured model and content on the supplied Composer, matching the
 * Composer-and-Int shape Compose uses for restart callbacks; both classId values run the same
 * call.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class StaffPaneLambda0(private val model: StaffViewModel, private val content: (Any?, Any?) -> Any?, i: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            0 -> StaffPane(model, content, p1, updateChangedFlags(1))
            else -> StaffPane(model, content, p1, updateChangedFlags(1))
        }
    }
}
