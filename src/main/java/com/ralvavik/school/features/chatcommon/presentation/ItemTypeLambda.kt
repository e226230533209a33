package com.ralvavik.school.features.chatcommon.presentation

internal class ItemTypeLambda(private val items: List<UiMessage>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // No content type; the lookup only keeps the index bounds check.
        items[index]
        return null
    }
}
