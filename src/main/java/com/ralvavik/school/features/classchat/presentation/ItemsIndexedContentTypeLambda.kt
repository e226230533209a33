package com.ralvavik.school.features.classchat.presentation

private class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is assigned.
        items[index]
        // Null matches the default, so all items share one content type.
        return null
    }
}
