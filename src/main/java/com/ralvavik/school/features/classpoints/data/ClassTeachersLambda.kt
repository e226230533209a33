/*
 * Fetches the teachers of a fixed class group, filtered by the stored scope, whenever invoked.
 */
package com.ralvavik.school.features.classpoints.data

class ClassTeachersLambda(
    private val repository: ClassPointsRepository,
    private val classGroupId: Int,
    private val scope: String
) {
    suspend operator fun invoke() = repository.api.classTeachers(classGroupId, scope)
}
