package com.ralvavik.school.features.salaryadjustment.presentation

// Default contentType for items(): no type for any item.
private object SalaryAdjustmentOuterItemsNullKey : (Any?) -> Nothing? {
    /**
     * Null for every item puts all items in one shared reuse type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
