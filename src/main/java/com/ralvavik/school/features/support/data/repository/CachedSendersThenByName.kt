/*
 * Applies the wrapped comparator first and falls back to the supplied name comparator on full
 * names only when it returns 0.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportSender

class CachedSendersThenByName<T>(
    private val previous: Comparator<SupportSender>,
    private val byName: Comparator<String>,
) : Comparator<SupportSender> {
    override fun compare(a: SupportSender, b: SupportSender): Int {
        val primary = previous.compare(a, b)
        if (primary != 0) return primary
        return byName.compare(a.fullName, b.fullName)
    }
}
