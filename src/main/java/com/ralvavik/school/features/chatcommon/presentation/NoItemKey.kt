package com.ralvavik.school.features.chatcommon.presentation

/**
 * Item lambda that yields no value for any item.
 */
internal val NoItemKey: (Any?) -> Nothing? = { null }
