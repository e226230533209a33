/*
 * Fetches the board for a fixed class group and scope each time the object is invoked.
 */
package com.ralvavik.school.features.classpoints.data

class BoardLambda(
    private val repository: ClassPointsRepository,
    private val classGroupId: Int,
    private val scope: String
) {
    /**
     * The middle argument is always passed as null.
     */
    suspend operator fun invoke() = repository.api.board(classGroupId, null, scope)
}
