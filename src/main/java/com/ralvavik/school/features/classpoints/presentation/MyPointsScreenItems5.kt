/*
 * Renders shared pieces chosen by classId: the stats row, the result snackbar, the week card and
 * the sent-details card. stateDelegate is untyped, and each branch casts its value to what it
 * needs: a MyPointsUiState, a nullable Boolean or a TeacherPlanUiState. Pairing a classId with the
 * wrong kind of state therefore fails with a cast error. Branches draw and return, or skip the
 * group when the composer allows.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.teacherplan.presentation.TeacherPlanUiState
import com.google.android.gms.dynamite.zzb

// Shared bodies picked by classId: stats row item, result snackbar (green on success, red on
// failure, dark when unknown), week card item and sent-details card item.
class MyPointsScreenItems5(
    private val colors: GlassColors,
    private val stateDelegate: MutableState<*>,
    private val classId: Int,
) : Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, intValue: Int) {
        when (classId) {
            0 -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    StatsRow(state = stateDelegate.value as MyPointsUiState, colors = colors)
                    return
                }
                composer.skipToGroupEnd()
            }
            1 -> {
                // Only this branch uses scope, which must be the SnackbarData being shown.
                val data = scope as SnackbarData
                var dirty = intValue
                // When the caller left the data bits (mask 6) unset, they are filled in: 4 if data
                // changed, 2 if not.
                if (dirty and 6 == 0) {
                    dirty = dirty or if (composer.changed(data)) 4 else 2
                }
                // Skipping needs the 0x13 bits to equal 18, meaning data is unchanged. With
                // intValue 16 and unchanged data, dirty is 18 and may skip; changed data gives 20,
                // which masks to 16 and draws.
                if (dirty and 0x13 != 18 || !composer.skipping) {
                    val containerColor = when (stateDelegate.value as Boolean?) {
                        true -> colors.green
                        false -> colors.red
                        // A null result state gets this fixed color instead of green or red.
                        null -> Color(4280230960L)
                    }
                    Snackbar(
                        snackbarData = data,
                        shape = RoundedCornerShape(16.dp),
                        containerColor = containerColor,
                        contentColor = Color.White,
                        actionColor = Color.White,
                    )
                    return
                }
                composer.skipToGroupEnd()
            }
            2 -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    WeekCard(state = (stateDelegate.value as MyPointsUiState).week, colors = colors)
                    return
                }
                composer.skipToGroupEnd()
            }
            else -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    zzb.SentDetailsCard(stateDelegate.value as TeacherPlanUiState, colors)
                    return
                }
                composer.skipToGroupEnd()
            }
        }
    }
}
