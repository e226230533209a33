/*
 * Exposes the view model's setFilter as a plain (ExcuseFilter) -> Unit callback.
 */
package com.ralvavik.school.features.studentexcuse.presentation

internal inline fun SetFilterRef(viewModel: StudentExcuseViewModel): (ExcuseFilter) -> Unit = viewModel::setFilter
