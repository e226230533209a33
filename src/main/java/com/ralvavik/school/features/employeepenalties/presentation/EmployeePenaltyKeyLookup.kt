package com.ralvavik.school.features.employeepenalties.presentation

/** name: EmployeePenaltyKeyLookup */
class EmployeePenaltyKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items. Out of range throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Int) = key(items[p1])
}
