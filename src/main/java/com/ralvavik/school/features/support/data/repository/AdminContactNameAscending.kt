/*
 * Orders admin contacts by full name with case-sensitive String comparison, so "Zoe" precedes
 * "adam".
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.AdminContact

class AdminContactNameAscending<T> : Comparator<AdminContact> {
    override fun compare(a: AdminContact, b: AdminContact): Int = a.fullName.compareTo(b.fullName)
}
