package com.ralvavik.school.features.employeepenalties.presentation

/** name: EmployeePenaltyKeyLookup */
class EmployeePenaltyKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * index must be a valid index into items. Out of range throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
