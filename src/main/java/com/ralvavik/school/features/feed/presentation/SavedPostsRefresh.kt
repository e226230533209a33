/*
 * Exposes the view model's refresh as a plain no-argument function value.
 */
package com.ralvavik.school.features.feed.presentation

private class SavedPostsRefresh(
    private val receiver: SavedPostsViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
