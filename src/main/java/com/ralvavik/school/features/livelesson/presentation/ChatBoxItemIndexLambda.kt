package com.ralvavik.school.features.livelesson.presentation

/** Looks up the item at the index and reports no content type for it. */
private class ChatBoxItemIndexLambda(private val items: List<Int>) : (Int) -> Int? {

    override fun invoke(index: Int): Int? {
        // The value is discarded, but the read still throws IndexOutOfBoundsException for an
        // out-of-range index.
        items[index]
        return null
    }
}
