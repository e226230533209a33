/*
 * Applies the content-type function to items[index]; an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.ralvavik.school.features.employeepenalties.presentation

/** name: EmployeePenaltyContentTypeLookup */
class EmployeePenaltyContentTypeLookup(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
