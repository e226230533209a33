/*
 * Names the three sort orders offered for car type lists.
 */
package com.ralvavik.school.features.cartypes.presentation

enum class CarTypeSort { Name, SeatsHigh, SeatsLow }
