package com.ralvavik.school.features.chatgroup.data

/**
 * One display row for a user, with a precomputed lower-cased search haystack
 * (name + code + class).
 */
data class DirectoryPerson(
    val userId: Int,
    val fullName: String,
    val code: String?,
    val role: String?,
    val classGroupName: String?,
) {
    /**
     * Computed once at construction and excludes role. Example: "Ana Ruiz", code "S12", no class
     * gives "ana ruiz s12 ".
     */
    val haystack: String = buildString {
        append(fullName.lowercase()).append(' ')
        if (code != null) append(code.lowercase()).append(' ')
        if (classGroupName != null) append(classGroupName.lowercase())
    }
}
