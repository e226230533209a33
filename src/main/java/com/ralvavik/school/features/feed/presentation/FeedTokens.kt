package com.ralvavik.school.features.feed.presentation

import androidx.compose.ui.graphics.Color

/**
 * Accent colors used by the feed: a red for the filled heart,
 * the story ring gradient, the video background and the text
 * color on gold.
 */
object FeedTokens {
  /** Filled heart */
    val likeRed = Color(0xFFFF3040)
  /** Story ring */
    val storyGradient = listOf(
        Color(0xFFF58529),
        Color(0xFFDD2A7B),
        Color(0xFF8134AF),
        Color(0xFF515BD4),
    )
  /** Background of the inline video */
    val videoBg = Color(0xFF0E0E12)
  /** Dark text on a gold background */
    val onGold = Color(0xFF1A1208)
}
