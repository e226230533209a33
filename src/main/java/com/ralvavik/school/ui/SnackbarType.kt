/*
 * Lists the three kinds a SnackbarEvent can carry; INFO is its default.
 */
package com.ralvavik.school.ui

enum class SnackbarType {
    INFO, ERROR, SUCCESS
}
