package com.ralvavik.school.features.feed.presentation

/**
 * Relance le chargement de la modération.
 */
private class ModerationRefreshAction(private val viewModel: ModerationViewModel) : () -> Unit {

    /**
     * Lets the view model's refresh be passed wherever a () -> Unit is expected.
     */
    override fun invoke() {
        viewModel.refresh()
    }
}
