/*
 * Invokes the click callback with the subject's subjectId.
 */
package com.ralvavik.school.features.subjects.presentation

import kotlin.Unit

private fun SubjectClickAction(
    onClick: (Int) -> Unit,
    subject: SubjectCard
) {
    onClick(subject.subjectId)
}
