/*
 * Key function that ignores its item and always returns null.
 */
package com.ralvavik.school.features.employeepenalties.presentation

/** name: EmployeePenaltyDefaultItemKey */
object EmployeePenaltyDefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
