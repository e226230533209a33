/*
 * Key function that returns null for every department, whatever its fields.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.transportcommon.data.TxDepartment

private object DefaultItemKey : (TxDepartment) -> Any? {
    override fun invoke(item: TxDepartment): Any? = null
}
