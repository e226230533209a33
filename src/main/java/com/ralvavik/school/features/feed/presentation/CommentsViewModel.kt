package com.ralvavik.school.features.feed.presentation

/**
 * Number of comments requested per page.
 */
const val COMMENTS_PAGE_SIZE = 30
