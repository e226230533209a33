package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

// État d'un contrôle de compréhension : [counts] donne le nombre de réponses par option.
@Serializable
data class LlCheckDto(
    val id: Long = 0,
    val question: String? = null,
    val options: List<String> = emptyList(),
    val correct: Int? = null,      // index de la bonne réponse
    val counts: List<Int> = emptyList(),
    val answered: Int = 0,
    val total: Int = 0,
    val myAnswer: Int? = null,     // la réponse de l'apprenant courant
    val revealed: Boolean = false,
    val closed: Boolean = false
)
