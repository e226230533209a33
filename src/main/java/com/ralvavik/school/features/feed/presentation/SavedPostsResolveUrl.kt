/*
 * Exposes the view model's URL resolution as a plain String-to-String function.
 */
package com.ralvavik.school.features.feed.presentation

private class SavedPostsResolveUrl(
    private val receiver: SavedPostsViewModel,
) : (String) -> String {
    override fun invoke(url: String): String = receiver.resolveUrl(url)
}
