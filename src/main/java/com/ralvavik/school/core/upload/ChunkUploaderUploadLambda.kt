package com.ralvavik.school.core.upload

import com.ralvavik.school.features.teachersession.data.remote.dto.SessionStudentDto
import com.ralvavik.school.features.weeklyreport.presentation.MarksCard
import kotlin.text.MatchResult

/** Upload URL for a part index, taken from [urls]. */
internal fun partUrl(urls: List<String>): (Int) -> String = { index -> urls[index] }

/** Stable item key for the marks card at an index. */
internal fun marksCardKey(cards: List<MarksCard>): (Int) -> String = { index ->
    "marks-" + cards[index].subjectId + "-" + cards[index].subjectName + "-" + index
}

/** Replacement for a match: the value of its first group in [values], or empty. */
internal fun groupLookup(values: Map<String, String>): (MatchResult) -> CharSequence = { m ->
    values[m.groupValues[1]] ?: ""
}

/** Sort rank of a student's mark; unknown marks sort last (9). */
internal fun markOrder(order: Map<String?, Int>): (SessionStudentDto) -> Int = {
    order[it.mark] ?: 9
}
