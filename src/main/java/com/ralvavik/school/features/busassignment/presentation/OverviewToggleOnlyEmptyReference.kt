package com.ralvavik.school.features.busassignment.presentation

// Click handler that toggles the "only empty buses" filter on the given view model.
internal class OverviewToggleOnlyEmptyReference(
    private val vm: BusAssignmentViewModel,
) : () -> Unit {
    /**
     * Holds no state beyond vm, so one instance can serve every recomposition.
     */
    override fun invoke() {
        vm.toggleOnlyEmpty()
    }
}
