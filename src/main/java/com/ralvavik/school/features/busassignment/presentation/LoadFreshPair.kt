/*
 * Runs the school list and overview requests concurrently in the caller's scope and returns both
 * results as a pair.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BaSchool
import com.ralvavik.school.features.busassignment.domain.model.Overview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetch schools + overview concurrently. */
private suspend fun CoroutineScope.loadFreshPair(
    model: BusAssignmentViewModel,
    uid: Int,
    schoolId: Int
): Pair<List<BaSchool>, Overview?> {
    val schoolsDef = async { model.repo.schools(uid) }
    val overviewDef = async {
        // A school id of zero or less skips the request, so the overview is null.
        if (schoolId <= 0) null else model.repo.overview(schoolId)
    }
    // If either request throws, awaitAll rethrows that failure rather than returning a partial
    // pair.
    listOf(schoolsDef, overviewDef).awaitAll()
    return schoolsDef.await() to overviewDef.await()
}
