/*
 * Tells penalty entries from reward entries, with Unknown as a third value.
 */
package com.ralvavik.school.features.employeepenalties.domain.model

enum class MovementKind {
    Penalty,
    Reward,
    Unknown,
}
