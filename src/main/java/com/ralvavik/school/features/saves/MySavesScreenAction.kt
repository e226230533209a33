/*
 * Bundles many zero-argument callbacks into one function object, and the classId fixed at
 * construction picks which branch of invoke runs. Some branches only have side effects and yield
 * Unit: a refresh followed by a scheduled send, both with 0L, a named route passed to
 * PendingRouteRequest, or a shown value or notice cleared. The others return a value: a
 * mutableStateOf holder, a rounded Material icon, 1.0f or null. Callers must cast the Any? result
 * to the type their branch yields.
 */
package com.ralvavik.school.features.saves

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.CoPresent
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.runtime.mutableStateOf
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SessionSavedNotice
import com.ralvavik.school.features.sessionattendance.presentation.SessionSaves
import com.ralvavik.school.features.teacherattendance.presentation.CheckinSaves
import com.ralvavik.school.features.teacherplan.presentation.AddSource
import com.ralvavik.school.navigation.PendingRouteRequest

/** Several no-argument actions and factories; [classId] selects the one that runs. */
class MySavesScreenAction(
    private val classId: Int,
) : () -> Any? {
    /**
     * The branch is evaluated again on every call, so each state-producing branch returns a new
     * holder each time rather than a shared one.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> {
            MySaves.refresh(0L)
            SaveDiary.scheduleSend(0L)
            Unit
        }
        1 -> {
            // Branches 1 through 8 differ only in the route name passed to request, and each
            // yields Unit like the other side-effect branches.
            PendingRouteRequest.request("my_salary")
            Unit
        }
        2 -> {
            PendingRouteRequest.request("feed_moderation")
            Unit
        }
        3 -> {
            PendingRouteRequest.request("school_access")
            Unit
        }
        4 -> {
            PendingRouteRequest.request("learning")
            Unit
        }
        5 -> {
            PendingRouteRequest.request("storage")
            Unit
        }
        6 -> {
            PendingRouteRequest.request("call_quick_replies")
            Unit
        }
        7 -> {
            PendingRouteRequest.request("app_problems")
            Unit
        }
        8 -> {
            PendingRouteRequest.request("my_saves")
            Unit
        }
        // The else branch also returns a new false holder, so an id such as 40 or -1 behaves the
        // same as 9.
        9 -> mutableStateOf(false)
        // No-op.
        10 -> Unit
        11 -> {
            // Resets the shown value to null, and branch 21 does the same for CheckinSaves.
            SessionSaves._shown.value = null
            Unit
        }
        // Branches 12 to 19 return an icon vector rather than Unit, so callers use the result as
        // an icon.
        12 -> Icons.Rounded.MenuBook
        13 -> Icons.Rounded.CoPresent
        14 -> Icons.Rounded.DirectionsBus
        15 -> Icons.Rounded.Flag
        16 -> Icons.Rounded.Palette
        17 -> Icons.Rounded.EmojiEvents
        18 -> Icons.Rounded.Assignment
        19 -> Icons.Rounded.Category
        // No-op.
        20 -> Unit
        21 -> {
            CheckinSaves._shown.value = null
            Unit
        }
        // No-op.
        22 -> Unit
        // Default value: nothing provided.
        23 -> null
        24 -> {
            SessionSavedNotice.clear()
            Unit
        }
        25 -> {
            SessionSavedNotice.clear()
            Unit
        }
        26 -> 1.0f
        27 -> 1.0f
        // Returns a new holder whose initial value is AddSource.PHOTO.
        28 -> mutableStateOf(AddSource.PHOTO)
        else -> mutableStateOf(false)
    }
}
