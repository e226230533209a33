/*
 * Wraps a PostDetailHost so its URL resolution can be passed as a plain (String) -> String
 * function.
 */
package com.ralvavik.school.features.feed.presentation

/**
 * Function reference to [PostDetailHost.resolveUrl].
 */
internal class UrlResolver(val host: PostDetailHost) : (String) -> String {
    override fun invoke(path: String): String {
        return host.resolveUrl(path)
    }
}
