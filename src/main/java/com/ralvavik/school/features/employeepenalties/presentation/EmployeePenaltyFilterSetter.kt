/*
 * Forwards each chosen filter to the view model's setFilter as a plain callback object.
 */
package com.ralvavik.school.features.employeepenalties.presentation

/** name: EmployeePenaltyFilterSetter */
internal class EmployeePenaltyFilterSetter(private val viewModel: EmployeePenaltyRewardViewModel) : (PrFilter) -> Unit {
    override fun invoke(filter: PrFilter) = viewModel.setFilter(filter)
}
