/*
 * Enum with exactly two kinds of entry: STUDENT and STAFF.
 */
package com.ralvavik.school.features.chatgroup.data

enum class DirectoryKind { STUDENT, STAFF }
