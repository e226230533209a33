package com.ralvavik.school.features.subjects.presentation

// Bound reference to the view model's view-mode toggle
internal fun ToggleViewReference(viewModel: MySubjectsViewModel): (ViewMode) -> Unit =
    viewModel::toggleView
