/*
 * Wraps a stored id in an undo request and sends it when invoked.
 */
package com.ralvavik.school.features.classpoints.data

class RedeemUndoLambda(private val repository: ClassPointsRepository, private val id: Long) {
    suspend operator fun invoke() = repository.api.redeemUndo(RedeemUndoRequest(id))
}
