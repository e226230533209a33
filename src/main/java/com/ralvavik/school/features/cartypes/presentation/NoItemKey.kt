package com.ralvavik.school.features.cartypes.presentation

// Default per-item value for lazy lists: always null.
internal object NoItemKey : (Any?) -> Any? {
    /**
     * A null key lets Compose lazy lists fall back to position-based keys.
     */
    override fun invoke(item: Any?) = null
}
