/*
 * A key function that returns null for every item it is given.
 */
package com.ralvavik.school.features.employeeleave.presentation

private object NoItemKey : (Any?) -> Any? {
    override fun invoke(
        item: Any?,
    ): Any? {
        return null
    }
}
