package com.ralvavik.school.features.attendanceregister.presentation

import com.ralvavik.school.features.attendanceregister.data.remote.dto.DepartmentLiteDto

class RegisterSheetComparator(private val kind: Int) : Comparator<Any?> {
    /**
     * Kind 0 compares students and any other value compares departments. compareValues puts a
     * null name first.
     */
    override fun compare(first: Any?, second: Any?): Int = when (kind) {
    0 -> compareValues((first as RegStudent).name, (second as RegStudent).name)
else -> compareValues((first as DepartmentLiteDto).name, (second as DepartmentLiteDto).name)
}
}
