/*
 * Five filter choices; the code that applies them decides which records each one keeps.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

enum class SaFilter { All, Paid, Unpaid, Approved, Pending }
