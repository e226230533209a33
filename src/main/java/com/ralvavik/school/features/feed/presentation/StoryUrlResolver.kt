/*
 * Wraps StoriesViewModel.resolveUrl as a plain (String) -> String function value.
 */
package com.ralvavik.school.features.feed.presentation

internal class StoryUrlResolver(private val viewModel: StoriesViewModel) : (String) -> String {
    override fun invoke(url: String) = viewModel.resolveUrl(url)
}
