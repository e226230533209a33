/*
 * Binds a gap row's driverId into a no-argument callback that calls onOpenDriver.
 */
package com.ralvavik.school.features.drivertransactions.presentation

private class DriverGapOpenAction(
    private val onOpenDriver: (Int) -> Unit,
    private val row: GpsGapRow,
) : () -> Unit {
    override fun invoke() {
        onOpenDriver(row.driverId)
    }
}
