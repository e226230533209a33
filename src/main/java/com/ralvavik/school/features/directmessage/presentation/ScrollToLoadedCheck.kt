package com.ralvavik.school.features.directmessage.presentation

/**
 * Returns whether [index] lies past [reversedIndex].
 */
internal class ScrollToLoadedCheck(private val reversedIndex: Int) {
  /**
   * Strict comparison: with reversedIndex 5, index 6 gives true and index 5 gives false.
   */
  suspend operator fun invoke(index: Int): Boolean = index > reversedIndex
}
