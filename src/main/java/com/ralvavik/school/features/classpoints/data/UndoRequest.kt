package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/** Body للـ undo فيه [pointIds]. */
@Serializable
data class UndoRequest(val pointIds: List<Long>)
