package com.ralvavik.school.features.teacherclasssessions.presentation

/** One saved-ledger row: the line text plus the subtle “saved late” tag. Presentation only. */
internal data class SavedLine(val text: String, val late: Boolean)
