/*
 * A function object that maps a path string through the feed view model's resolveUrl.
 */
package com.ralvavik.school.features.feed.presentation

private class ResolveUrlFunction(
    private val vm: FeedViewModel,
) : kotlin.Function1<String, String> {
    override fun invoke(path: String): String = vm.resolveUrl(path)
}
