package com.ralvavik.school.features.sessiontype

/**
 * A session TYPE — the kind of sitting a schedule slot or an attendance
 * report describes (lesson, seminar, field trip, flag raising, exam). An open
 * VOCABULARY, not a closed enum: a plain data class carrying the code. The
 * label, colour and glyph are presentation, looked up per code with a
 * neutral fallback so an unknown code still shows up styled.
 */
data class SessionType(val key: String) {
    /** The presentation for this code, or the neutral look for an unknown one. */
    val look: Look
        get() = LOOKS[key] ?: UNKNOWN_LOOK

    /**
     * original omits "activity" and "competition". Its entries other than LESSON are separate
     * instances but equal those in known.
     */
    companion object {
        /**
         * Data-class equality compares the key, so any SessionType("lesson") equals this value and
         * SessionTypeChip draws nothing for it.
         */
        val LESSON = SessionType("lesson")

        /** All known codes, in canonical order. Labels/colours/glyphs live in [LOOKS]. */
        val known = listOf(
            LESSON,
            SessionType("seminar"),
            SessionType("field_trip"),
            SessionType("flag_raising"),
            SessionType("activity"),
            SessionType("competition"),
            SessionType("exam"),
        )

        /** The original set of five types. */
        val original = listOf(
            LESSON,
            SessionType("seminar"),
            SessionType("field_trip"),
            SessionType("flag_raising"),
            SessionType("exam"),
        )
    }
}
