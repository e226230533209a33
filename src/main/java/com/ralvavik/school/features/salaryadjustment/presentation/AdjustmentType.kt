package com.ralvavik.school.features.salaryadjustment.presentation

/**
 * The three adjustment types, each with its `wire` string form.
 */
enum class AdjustmentType(val wire: String) {
    /**
     * fromWire matches on wire, not on the entry name, so renaming an entry keeps parsing
     * unchanged.
     */
    Deduction("Deduction"),
    Bonus("Bonus"),
    Absence("Absence");

    companion object {
        // Unknown or missing values fall back to Deduction.
        fun fromWire(s: String?): AdjustmentType =
            entries.firstOrNull { it.wire == s } ?: Deduction
    }
}
