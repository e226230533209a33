package com.ralvavik.school.features.attendanceregister.presentation

/**
 * kind defaults to '·', so a mark built without classification reads as unrecorded.
 */
data class RegMark(
    /** true = حاضر · false = غائب · null = غير مسجّل */
    val present: Boolean?,
    /** Excuse type code, or null. */
    val excuse: String?,
    /** 'P','A','M','R','·' */
    val kind: Char = '·',
    /** R lessons counted from the start of the day; null = R not used for this cell. */
    val lessons: Int? = null,
)
