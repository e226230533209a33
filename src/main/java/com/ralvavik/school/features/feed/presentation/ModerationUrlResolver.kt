package com.ralvavik.school.features.feed.presentation

/**
 * Résout une URL via le view model de modération.
 */
private class ModerationUrlResolver(private val viewModel: ModerationViewModel) : (String) -> String {

    /**
     * Lets resolveUrl be passed wherever a (String) -> String mapper is expected.
     */
    override fun invoke(url: String): String = viewModel.resolveUrl(url)
}
