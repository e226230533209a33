/*
 * Filter choices that decide which loaded movements the list shows.
 */
package com.ralvavik.school.features.employeepenalties.presentation

enum class PrFilter { All, Penalties, Rewards, Approved, Pending }
