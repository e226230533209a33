package com.ralvavik.school.features.classchat.presentation

/**
 * Tells whether the given index lies past [reversedIndex].
 */
private class ScrollToLoadedIndexCheck(val reversedIndex: Int) {
    /**
     * Strictly greater, so an index equal to reversedIndex returns false.
     */
    suspend operator fun invoke(layoutIntVal: Int): Boolean = layoutIntVal > reversedIndex
}
