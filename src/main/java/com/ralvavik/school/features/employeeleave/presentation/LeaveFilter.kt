/*
 * Status and pay choices that applyFilter uses to narrow leaves.
 */
package com.ralvavik.school.features.employeeleave.presentation

enum class LeaveFilter { All, Approved, Pending, Paid, Unpaid }
