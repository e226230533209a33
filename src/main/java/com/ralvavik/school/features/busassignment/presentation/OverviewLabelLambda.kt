package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

/** Content type provider for the indexed driver list in the overview. */
private class OverviewLabelLambda(
    private val items: List<BusDriver>,
) : (Int) -> Any {
    /**
     * Every row returns the same content type, so all driver rows share one reuse pool.
     */
    override fun invoke(index: Int): Any {
        val driver = items[index]
        return "driver"
    }
}
