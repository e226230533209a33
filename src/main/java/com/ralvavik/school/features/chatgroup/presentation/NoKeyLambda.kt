package com.ralvavik.school.features.chatgroup.presentation

// Default per-item lambda of the members list: always yields null.
class NoKeyLambda : (Any) -> Nothing? { override fun invoke(item: Any): Nothing? = null }
