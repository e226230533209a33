package com.ralvavik.school.features.teacherclasssessions.presentation

import java.time.LocalDate

/** What to open on load: `week` 1st-level, `day` 2nd-level. Presentation-only. */
internal data class OpenState(val week: LocalDate?, val day: LocalDate?)
