package com.ralvavik.school.features.feed.presentation

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import com.ralvavik.school.features.feed.data.PostStage

/**
 * Create-post screen state.
 */
data class CreatePostUiState(
    val captionField: TextFieldValue = TextFieldValue(),
    val scope: FeedScope = FeedScope.SCHOOL,
    val pickedMedia: List<Uri> = emptyList(),
    val posting: Boolean = false,
    /** Current submission phase. */
    val stage: PostStage = PostStage.NONE,
    /** Media upload progress, in percent. */
    val uploadPercent: Int = 0,
    val error: String? = null,
    val posted: Boolean = false,
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myUserTypeName: String = "",
    val availableScopes: List<FeedScope> = emptyList(),
    /** The user's class groups, picked from when posting at Class scope. */
    val classGroups: List<ClassGroupOption> = emptyList(),
    val selectedClassGroupId: Int? = null,
    val schools: List<ClassGroupOption> = emptyList(),
    val selectedSchoolId: Int? = null,
    val departments: List<ClassGroupOption> = emptyList(),
    val selectedDepartmentId: Int = 0,
    /** Poll creation. */
    val pollEnabled: Boolean = false,
    val pollQuestion: String = "",
    val pollOptions: List<String> = listOf("", ""),
    val pollAllowMultiple: Boolean = false,
    val pollEnd: PollEnd = PollEnd.NEVER,
    /** Quiz mode + the correct option's index into pollOptions. */
    val pollIsQuiz: Boolean = false,
    val pollCorrectIndex: Int? = null,
    val pollAnonymous: Boolean = true,
    /** Mentioned users keyed by user id. */
    val mentioned: Map<Int, String> = emptyMap(),
) {
    val caption: String get() = captionField.text
    /**
     * Case-insensitive substring match, so any type name containing "admin" counts.
     */
    val isAdmin: Boolean get() = myUserTypeName.contains("Admin", ignoreCase = true)

    // ---- Poll logic ----
    val pollCleanOptions: List<String>
        get() = pollOptions.map { it.trim() }.filter { it.isNotEmpty() }

    /** The correct answer's index after dropping blank options. */
    val pollCorrectCleanIndex: Int?
        get() {
            val i = pollCorrectIndex ?: return null
            // An index out of range or pointing at a blank option gives null, so a quiz fails
            // pollQuizOk.
            if (pollOptions.getOrNull(i)?.isBlank() != false) return null
            // Maps the index into pollOptions onto pollCleanOptions. With options ["A", "", "C"]
            // and index 2, two entries come before it and one is non-blank, giving 1, which is "C"
            // in ["A", "C"].
            return pollOptions.take(i).count { !it.isBlank() }
        }

    /** Quiz needs a correct answer marked. */
    val pollQuizOk get() = !pollIsQuiz || pollCorrectCleanIndex != null

    val pollValid
        get() = pollQuestion.trim().isNotEmpty() &&
            pollCleanOptions.size >= 2 && pollQuizOk

    /**
     * Validity gate: an enabled poll with invalid content blocks posting.
     */
    private val pollOk get() = !pollEnabled || pollValid

    // Posting needs at least one available scope.
    val canCreate get() = availableScopes.isNotEmpty()

    /** A Class post needs a chosen group. */
    private val classTargetOk get() =
        scope != FeedScope.CLASS || selectedClassGroupId != null

    /**
     * myUserId left at its default 0 blocks posting. The 2000-character limit counts the trimmed
     * caption. A post needs a caption, media or a valid poll.
     */
    val canPost
        get() = !posting && !posted && myUserId != 0 && canCreate && classTargetOk &&
            pollOk && caption.trim().length <= 2000 &&
            (caption.trim().isNotEmpty() || pickedMedia.isNotEmpty() ||
                (pollEnabled && pollValid))
    /**
     * Matched by substring, like isAdmin.
     */
    val isStudentOrParent: Boolean
        get() = myUserTypeName.contains("Student", ignoreCase = true) ||
            myUserTypeName.contains("Parent", ignoreCase = true)
}
