package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

/** Orders drivers by name using the given name comparator. */
private class RosterDriverComparator(
    private val comparator: Comparator<String>,
) : Comparator<BusDriver> {
    /**
     * Only names are compared; drivers with equal names compare as 0 and no other field breaks the
     * tie.
     */
    override fun compare(o1: BusDriver, o2: BusDriver): Int =
        comparator.compare(o1.name, o2.name)
}
