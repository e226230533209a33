/*
 * Plain, non-serializable holder of added, removed and skipped counts.
 */
package com.ralvavik.school.features.schoolaccess.data

data class SaveResult(val added: Int, val removed: Int, val skipped: Int)
