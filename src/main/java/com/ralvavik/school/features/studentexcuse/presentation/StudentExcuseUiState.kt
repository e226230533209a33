/*
 * Holds one immutable snapshot of the student-excuse screen: the loaded and filtered excuses with
 * their counts, plus state for adding, editing, deleting, searching, PDF export and approval. A
 * new state is produced by building another instance, for example with copy(), which keeps every
 * field not passed.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import java.io.File
import java.time.LocalDate

/**
 * Defaults describe the first render: loading is true and every list is empty. fromDate and toDate
 * are computed only when an instance is built without them, as yyyy-MM-dd strings from
 * LocalDate.toString, and copy() carries the existing strings forward. deciding is a Set, so
 * adding the same id twice leaves one entry.
 */
data class StudentExcuseUiState(
    val loading: Boolean = true,
    val all: List<StudentExcuse> = emptyList(),
    val filtered: List<StudentExcuse> = emptyList(),
    val filter: ExcuseFilter = ExcuseFilter.All,
    val totalDays: Int = 0,
    val approvedCount: Int = 0,
    val pendingCount: Int = 0,
    val errorCode: ExcuseErrorCode? = null,
    val errorRaw: String? = null,

    /* Agregar */
    val canAdd: Boolean = false,
    val userId: Int = 0,
    val addables: List<AddableStudentDto> = emptyList(),
    val submitting: Boolean = false,
    val submitError: String? = null,
    val fromDate: String = LocalDate.now().toString(),
    val toDate: String = LocalDate.now().toString(),

    /* Editar */
    val editing: StudentExcuse? = null,

    /* Eliminar */
    val confirmDelete: StudentExcuse? = null,
    val deleting: Boolean = false,
    val toast: String? = null,

    /* Filtro de búsqueda */
    val query: String = "",

    /* Resumen de asistencia (read-only) */
    val excusedCount: Int = 0,
    val absentCount: Int = 0,
    val leftCount: Int = 0,
    val students: Int = 0,

    /* Exportar PDF */
    val exporting: Boolean = false,
    val previewFile: File? = null,

    val pdfFile: File? = null,
    val exportError: String? = null,

    /* Aprobar */
    val canApprove: Boolean = false,       // habilita aprobar/rechazar
    val waiting: List<StudentExcuse> = emptyList(), // excusas pendientes de decisión
    val deciding: Set<Int> = emptySet(),   // ids con decisión en curso
    val rejecting: StudentExcuse? = null,  // excusa que se está por rechazar
    val confirmApproveAll: Boolean = false // confirmar "aprobar todas"
)
