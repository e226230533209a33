package com.ralvavik.school.features.unpaidinstallments.presentation

/** A chip with a name and a count. */
internal data class DeptChip(val name: String, val count: Int)
