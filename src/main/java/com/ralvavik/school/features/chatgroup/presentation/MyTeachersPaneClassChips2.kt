/*
 * Draws one teacher's class chips inside a FlowRow. It adds a gold chip for each entry of
 * t.mentorOf, then a primary-tinted chip for each name in shown, and ends with the overflow chip
 * only when more is positive. The two loops sit in separate replace groups, so a change in one
 * list does not disturb how the other is tracked.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlin.TuplesKt

/** FlowRow content of a teacher's class chips: mentor chips, the shown classes and a "+N" overflow chip. */
class MyTeachersPaneClassChipsContent(
    val t: VpTeacher,
    val shown: List<String>,
    val more: Int,
    val ext: ExtendedColors,
    val goldInk: Long,
    val cs: ColorScheme,
) : (FlowRowScopeInstance, ComposerImpl, Int) -> Unit {

    override fun invoke(scope: FlowRowScopeInstance, composer: ComposerImpl, changed: Int) {
        // Work is skipped only when (changed and 0x11) equals 16 and the composer is skipping. For
        // example, changed 0x10 gives 16 and may skip, while 0x11 gives 17 and redraws.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            composer.startReplaceGroup(-908648347)
            // The label is the translated "chat.staff.mentor_of" text with the class placed into
            // %s. An empty mentorOf adds no chips.
            for (mentored in t.mentorOf) {
                TuplesKt.Chip_1wkBAMs(
                    TrKt.tr("chat.staff.mentor_of", "Mentor %s", arrayOf<Any?>(mentored), composer),
                    Color.`copy_wmQWz5c$default`(0.18f, ext.gold),
                    goldInk,
                    composer,
                    0,
                )
            }
            // Ends the mentor group before the shown group starts, since each startReplaceGroup
            // needs its own end.
            composer.end(false)
            composer.startReplaceGroup(-908644703)
            for (s in shown) {
                // The container is a copy of cs.primary made with 0.1, and the text uses
                // cs.primary itself.
                TuplesKt.Chip_1wkBAMs(s, Color.`copy_wmQWz5c$default`(0.1f, cs.primary), cs.primary, composer, 0)
            }
            composer.end(false)
            if (more > 0) {
                // Wrapped in LRI/PDI isolates so "+N" keeps its order in RTL text.
                TuplesKt.Chip_1wkBAMs(
                    "\u2066+$more\u2069",
                    Color.`copy_wmQWz5c$default`(0.14f, ext.inkHint),
                    ext.inkSub,
                    composer,
                    0,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
