/*
 * Holds one profile for either a student or an employee. The role decides which group of nullable
 * fields is meaningful, and the two boolean properties below read the role case-insensitively.
 */
package com.ralvavik.school.features.profiledetails.domain.model

/**
 * نموذج نطاق واحد يخدم الطالب والموظف معاً؛ الدور يحدد أي الحقول ذات معنى.
 */
data class ProfileDetails(
    val role: String,
    val fullName: String?,
    val gender: String?,
    val dateOfBirth: String?,
    val phone: String?,
    val email: String?,
    val imageUrl: String?,
    val code: String?,
    val departmentName: String?,
    // طالب
    val schoolName: String?,
    val classGroup: String?,
    val studentTypeName: String?,
    val guardianName: String?,
    val guardianPhone: String?,
    val bloodType: String?,
    val nationality: String?,
    val enrollmentDate: String?,
    val placeOfBirth: String?,
    val religion: String?,
    val address: String?,
    val motherPhone: String?,
    // موظف
    val jobTitle: String?,
    val employeeTypeName: String?,
    val subjectName: String?,
    val hireDate: String?,
    val yearsOfService: Int?,
    val university: String?
) {
    /**
     * Because the match ignores case, "Student" and "STUDENT" also count as a student. An empty
     * role, which the mapper produces from a null, gives false here and in isEmployee.
     */
    val isStudent: Boolean get() = role.equals("student", ignoreCase = true)
    /**
     * Any role other than these two leaves both flags false, so callers must handle profiles that
     * are neither.
     */
    val isEmployee: Boolean get() = role.equals("employee", ignoreCase = true)
}
