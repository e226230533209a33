/*
 * Shows the class chat room for the subject stored in SelectedClassChatHolder, or pops back when
 * no usable subject is stored.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomScreen
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder
import com.ralvavik.school.localization.tr

internal class ClassChatRoomDestination(
    private val navController: NavHostController,
) {
    /**
     * Both parameters are ignored; all input comes from the shared holder, so it must be set
     * before navigating here.
     */
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        val s = SelectedClassChatHolder.subject
        val mentorLabel = tr("cc.general", "Class Mentor")
        // A null subject or a classGroupId of zero or less counts as no selection, and the pop
        // sits in LaunchedEffect(Unit) so it runs once after composition, not during it; for a
        // general chat the title is the localized mentor label, otherwise the subject name, or
        // "Class chat" when that name is null or blank.
        if (s != null && s.classGroupId > 0) {
            ClassChatRoomScreen(
                classGroupId = s.classGroupId,
                subjectId = s.subjectId?.takeIf { it > 0 },
                subjectTitle = if (s.isGeneral) mentorLabel else s.subjectName.orEmpty().ifBlank { "Class chat" },
                classDisplay = s.classDisplay,
                onBack = { navController.popBackStack() },
                canPost = s.canPost,
            )
        } else {
            // No class chat selected; leave the screen.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}
