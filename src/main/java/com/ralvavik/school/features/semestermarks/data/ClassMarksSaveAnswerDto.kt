package com.ralvavik.school.features.semestermarks.data

import com.ralvavik.school.core.savediary.SaveReceiptDto
import com.ralvavik.school.features.weeklyreport.data.remote.MarkErrorDto
import kotlinx.serialization.Serializable

// ── Réponse d'enregistrement ─────────────────────────────────────────────────

/** Réponse de l'enregistrement des notes de classe. [receipt] = l'accusé (nullable),
 *  [data] = l'état des notes (nullable), [errors] liste les cases rejetées ;
 *  les listes sont vides par défaut. */
@Serializable
data class ClassMarksSaveAnswerDto(
    val success: Boolean = false,
    val message: String? = null,
    val code: String? = null,
    val saved: Int? = null,
    val receipt: SaveReceiptDto? = null,
    val data: ClassMarksDto? = null,
    val errors: List<MarkErrorDto> = emptyList(),
    val exemptStudentIds: List<Int> = emptyList(),
)
