/*
 * Two public constructors share one private one. Each fixes classId and stores its arguments in
 * shared slots typed Any, and invoke casts those slots back according to classId.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.ralvavik.school.features.sessionattendance.presentation.SaveResultBarUi

// Recompose-scope lambda: re-invokes a link row (0) or the save result bar (1).
class ContactInfoLambda12 private constructor(
    private val classId: Int,
    private val first: Any,
    private val color: Color,
    private val text: String,
    private val extra: Any?,
    private val action: () -> Unit,
) : Function2<Composer, Int, Unit> {

    /**
     * Link row form: count goes into extra as Int?, and changed is not kept.
     */
    constructor(icon: ImageVector, color: Color, text: String, count: Int?, action: () -> Unit, changed: Int) :
        this(0, icon, color, text, count, action)

    /**
     * Save bar form: message goes into first and secondAction into extra. changed is not kept.
     */
    constructor(text: String, message: String, color: Color, action: () -> Unit, secondAction: () -> Unit, changed: Int) :
        this(1, message, color, text, secondAction, action)

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                LinkRow((first as ImageVector), color, text, (extra as Int?), action, composer, updateChangedFlags(49))
            }
            else -> {
                // extra holds secondAction here, so SaveResultBarUi receives action and then
                // secondAction, as the caller passed them.
                SaveResultBarUi(text, (first as String), color, action, (extra as () -> Unit), composer, updateChangedFlags(24577))
            }
        }
    }

}
