/*
 * Sorts admin contacts by full name in natural case-sensitive String order, with equal names
 * comparing 0.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.AdminContact

class AdminContactNameAscendingAlt<T> : Comparator<AdminContact> {
    override fun compare(a: AdminContact, b: AdminContact): Int = a.fullName.compareTo(b.fullName)
}
