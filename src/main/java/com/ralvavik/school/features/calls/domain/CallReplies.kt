package com.ralvavik.school.features.calls.domain

/**
 * Quick "call replies".
 *
 * Presets differ by the recipient's role, which is matched from the free-form
 * role label. Every preset has a string key plus an English fallback.
 */
object CallReplies {

    /** Most notes one list keeps. */
    const val MAX = 6

    /** Roles the menu differentiates (derived client-side from the role label). */
    enum class Role { TEACHER, STAFF, OTHER }

    data class Preset(val key: String, val fallback: String)

    val CANT_TALK = Preset("calls.reply.cant_talk", "Can't talk now, I'll call you later.")

    /**
     * Map the free-form role label plus the flag onto the differentiated menu.
     * A flagged row, a blank label, or a student/parent label gets [Role.OTHER].
     */
    fun roleOf(label: String?, isNetworkUser: Boolean): Role = when {
        /**
         * The flag wins over any label, even one containing "teacher".
         */
        isNetworkUser -> Role.OTHER
        else -> {
            val l = label?.lowercase().orEmpty()
            // Order matters: "teacher" is checked first, so a label like "Student teacher" maps to
            // TEACHER.
            when {
                l.contains("teacher") -> Role.TEACHER
                l.contains("student") || l.contains("parent") -> Role.OTHER
                l.isBlank() -> Role.OTHER
                else -> Role.STAFF
            }
        }
    }

    fun presets(role: Role): List<Preset> = when (role) {
        Role.TEACHER -> listOf(
            Preset("calls.reply.in_class", "I'm in class now."),
            Preset("calls.reply.after_lesson", "I'll call you after the lesson."),
            Preset("calls.reply.write", "Please write to me here."),
            CANT_TALK,
        )
        Role.STAFF -> listOf(
            Preset("calls.reply.meeting", "I'm in a meeting."),
            Preset("calls.reply.call_back_soon", "I'll call you back soon."),
            CANT_TALK,
        )
        Role.OTHER -> listOf(
            CANT_TALK,
            Preset("calls.reply.write", "Please write to me here."),
        )
    }

    /**
     * Normalise a reply list for saving: trim, cap each entry at 1000 chars,
     * drop empties and case-insensitive duplicates (first occurrence wins),
     * and keep at most [MAX].
     */
    fun cleanMine(items: List<String>): List<String> {
        // Duplicates are compared after trimming and the 1000-char cap, lowercased; the kept entry
        // retains its original casing.
        val seen = HashSet<String>()
        // take(MAX) runs after filtering, so empties and duplicates never use up the six slots.
        return items
            .map { it.trim().take(1000) }
            .filter { t -> t.isNotEmpty() && seen.add(t.lowercase()) }
            .take(MAX)
    }

    /**
     * Move one note from [from] to [to]. Returns the list unchanged when
     * either index is out of range or both are equal.
     */
    fun move(list: List<String>, from: Int, to: Int): List<String> {
        if (from !in list.indices || to !in list.indices || from == to) return list
        val out = list.toMutableList()
        // [to] indexes the list after removal: moving 0 to 2 in [a, b, c] gives [b, c, a].
        val item = out.removeAt(from)
        out.add(to, item)
        return out
    }
}
