package com.ralvavik.school.features.feed.presentation

data class StoriesUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val stories: List<StoryGroup> = emptyList(),
    val posting: Boolean = false,
    val uploadPercent: Int = 0,
    val postStage: String = "",      // current step of a story post, so the UI can say what's happening
    val postError: String? = null,
    val justPosted: Boolean = false,
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myUserTypeName: String = "",
    val myName: String? = null,
    val myPhoto: String? = null,
    val dmEvent: StoryDmEvent? = null,
    val dmSending: Boolean = false,
) {
    /**
     * Case-insensitive substring match, so any type name containing "admin" or "manager", e.g.
     * "School Admin", counts.
     */
    fun isAdmin() = myUserTypeName.contains("admin", true) || myUserTypeName.contains("manager", true)
    /** Can publish a story at all. */
    val canPost: Boolean
        get() = isAdmin() || myUserTypeName.contains("Teacher", true)
    /** Everyone except students and parents publishes straight to the school. */
    val canAutoApprove: Boolean
        get() = !myUserTypeName.contains("Student", true) && !myUserTypeName.contains("Parent", true)
    /**
     * Students and parents default to "family"; every other type defaults to "school", even types
     * that cannot post.
     */
    val defaultVisibility: String
        get() = if (canAutoApprove) "school" else "family"
}
