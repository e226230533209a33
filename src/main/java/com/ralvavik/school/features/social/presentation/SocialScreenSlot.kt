/*
 * Renders one of several composable slot bodies, chosen by classId, from two constructor values:
 * the Int startId and the untyped videoStartPostId, whose expected type depends on the branch.
 * Branch 0 shows the video feed and clears a MutableState on back, and branch 1 draws a move-up
 * icon that is dimmed when startId is 0. Branch 2 shows one marks card taken from a list, and
 * every other classId shows a level label that is bold when it matches the selection.
 */
package com.ralvavik.school.features.social.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.feed.presentation.VideoFeedScreen
import com.ralvavik.school.features.studentevaluation.presentation.levelColor
import com.ralvavik.school.features.studentevaluation.presentation.levelText
import com.ralvavik.school.features.weeklyreport.presentation.MarksCard
import com.ralvavik.school.features.weeklyreport.presentation.SubjectMarksCard
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.keyboardArrowUp
import com.ralvavik.school.ui.theme.ExtendedColors

internal class SocialScreenSlot(
    private val startId: Int,
    private val videoStartPostId: Any?,
    private val classId: Int,
) {
    /**
     * Takes the same values with videoStartPostId first and forwards them to the primary
     * constructor.
     */
    constructor(videoStartPostId: Any?, startId: Int, classId: Int) : this(startId, videoStartPostId, classId)

    // classId selects which of the shared slot bodies this instance renders.
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // startId becomes the feed's starting post id, and videoStartPostId must be the
                // MutableState that the back action clears.
                val index = startId
                @Suppress("UNCHECKED_CAST")
                val postIdState = this.videoStartPostId as MutableState<Any?>
                // onBack is remembered, so the same lambda is kept across recompositions, and
                // pressing back sets the captured state to null.
                VideoFeedScreen(
                    startPostId = index,
                    onBack = remember { { postIdState.value = null } },
                    onOpenStudent = null,
                )
                return
            }
            1 -> {
                // Alpha is 1.0 when startId is above 0 and 0.3 otherwise, so startId 0 gives 0.3
                // and 2 gives 1.0. videoStartPostId must be an ExtendedColors instance supplying
                // the tint.
                Icon(
                    imageVector = keyboardArrowUp,
                    contentDescription = tr(
                        key = "calls.settings.move_up",
                        fallback = "Move up",
                    ),
                    modifier = Modifier.alpha((if (startId > 0) 1.0f else 0.3f)),
                    tint = (this.videoStartPostId as ExtendedColors).inkSub,
                )
                return
            }
            2 -> {
                // Indexes the list with startId and casts that element to MarksCard, so startId
                // must be within the list's bounds.
                SubjectMarksCard(
                    card = (this.videoStartPostId as List<*>)[startId] as MarksCard,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                )
                return
            }
            else -> {
                val index = startId
                // videoStartPostId is the selected level or null. With selection 2, index 2 is
                // drawn bold and index 1 normal, and with null every level is normal.
                val selectedLevel = this.videoStartPostId as Int?
                Text(
                    text = levelText(index),
                    color = levelColor(index),
                    fontWeight = (if (selectedLevel != null && index == selectedLevel) {
                        FontWeight.Bold
                    } else FontWeight.Normal),
                )
                return
            }
        }
    }
}
