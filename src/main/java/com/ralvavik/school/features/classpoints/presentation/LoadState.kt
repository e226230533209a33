/*
 * Reads the class-points status from the repository and turns it into screen state: switched off,
 * view-only, or a class list for the current scope. Every path except cancellation clears
 * `loading`; an unavailable account counts as switched off, and other failures set `failed`.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassPointsUnavailable
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal suspend fun ClassPointsViewModel.loadState() {
    try {
        val s = repo.status()
        if (!s.enabled) {
            _state.update { it.copy(loading = false, enabled = false) }
            return
        }
        if (!s.canGive && !s.classesView) {
            // Without giving or the classes view, only viewing may remain.
            _state.update {
                // With the view right the feature stays on but classes are marked unsupported.
                if (s.canView) it.copy(loading = false, classesSupported = false)
                else it.copy(loading = false, enabled = false)
            }
            return
        }
        val list = repo.classes(_state.value.scope)
        _state.update {
            it.copy(
                loading = false,
                classes = list,
            )
        }
        // A single class is selected without asking.
        list.singleOrNull()?.let { selectClass(it) }
    }
    catch (c: ClassPointsUnavailable) {
        // Class points are not available for this account.
        _state.update { it.copy(loading = false, enabled = false) }
    } catch (c: CancellationException) {
        // This must come before the `Exception` branch, since a cancellation is also an
        // `Exception` and would otherwise be recorded as a failure.
        throw c
    } catch (_: Exception) {
        _state.update { it.copy(loading = false, failed = true) }
    }
}
