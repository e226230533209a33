package com.ralvavik.school.features.drivers.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads drivers + reference data in parallel, then merges it into [DriversUiState]. */
internal suspend fun CoroutineScope.loadDriversData(model: DriversViewModel, schoolId: Int) {
    // Car types degrade to an empty list rather than failing the whole load.
    val driversD = async { model.repo.list(schoolId) }
    val typesD = async { runCatching { model.carTypes.list(schoolId) }.getOrElse { emptyList() } }
    // Only car types are guarded; a failure in any other load propagates from its await.
    val deptsD = async { model.common.departments(schoolId) }
    val schoolsD = async { model.common.schools(model.userId) }
    val drivers = driversD.await()
    val types = typesD.await()
    val departments = deptsD.await()
    val schools = schoolsD.await()
    // Drop the result if the selected school changed meanwhile.
    if (model._state.value.schoolId != schoolId) return
    // Empty reference lists keep the previous values, while drivers are always replaced, even when
    // empty.
    model.edit {
        it.copy(
            schools = schools.ifEmpty { it.schools },
            loading = false,
            refreshing = false,
            error = null,
            busy = false,
            message = null,
            all = drivers,
            carTypes = types.ifEmpty { it.carTypes },
            departments = departments.ifEmpty { it.departments },
        )
    }
}
