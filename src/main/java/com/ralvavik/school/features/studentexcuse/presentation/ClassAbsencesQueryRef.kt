package com.ralvavik.school.features.studentexcuse.presentation

/** Bound reference forwarding query text to [ClassAbsencesViewModel.setQuery]. */
internal fun classAbsencesQueryHandler(viewModel: ClassAbsencesViewModel): (String) -> Unit =
    viewModel::setQuery
