package com.ralvavik.school.features.main.presentation

import com.ralvavik.school.features.permissions.PermissionsViewModel

// Refresh the capability map on entry to the main shell. Fire-and-forget so it
// never holds the UI: the map fills in as it returns.
internal fun refreshPermissionsEffect(permVm: PermissionsViewModel) {
    // Nothing is returned or awaited, so callers cannot observe completion.
    permVm.refreshForCurrentUser()
}
