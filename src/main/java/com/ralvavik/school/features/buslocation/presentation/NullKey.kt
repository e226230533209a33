package com.ralvavik.school.features.buslocation.presentation

/**
 * Default content type producer for lazy list items: every item maps to null.
 */
object NullKey : (Any?) -> Void? { override fun invoke(item: Any?): Void? = null }
