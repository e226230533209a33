/*
 * Stores every argument of a StudentRow call so the row can be composed later. Invoking it casts
 * the first argument to ComposerImpl and ignores the second. It then passes the stored table,
 * student, index, marks, locked keys, drafts, flags, requester map, callbacks and label straight
 * to StudentRow.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.domain.SmStudent
import com.ralvavik.school.features.semestermarks.domain.SmTable

import java.util.HashMap

class StudentRowComposable(
    val table: SmTable,
    val student: SmStudent,
    val index: Int,
    val marks: Map<*, *>,
    val lockedKeys: Set<*>,
    val drafts: Map<*, *>,
    val editable: Boolean,
    val highlighted: Boolean,
    val key: SmKey,
    val requesterMap: HashMap<*, *>,
    val onMarkChange: Function2<SmKey, String, Unit>,
    val onEdit: Function1<SmKey, Unit>,
    val onLockToggle: Function2<SmKey, Boolean, Unit>,
    val label: String,
    i2: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as ComposerImpl
        // Unlike MarkFieldComposable, no captured changed value is merged in; the flags are always
        // computed from the constant 1.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
        val function = this.onLockToggle
        val s = this.label
        StudentRow(this.table, this.student, this.index, this.marks, this.lockedKeys, this.drafts, this.editable, this.highlighted, this.key, this.requesterMap, this.onMarkChange, this.onEdit, function, s, composer, updateChangedFlags)
        return Unit
    }
}
