package com.ralvavik.school.features.missingsessions.presentation

/** Option du sélecteur « Classe ». */
data class MsClassOption(
    val id: Int,
    val label: String,
    val departmentId: Int,
)
