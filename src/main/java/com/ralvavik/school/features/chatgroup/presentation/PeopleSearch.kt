package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.network.ApiResult

// Person search across all of the user's schools. Falls back to the
// single-school search when the cross-school search doesn't succeed.
// Label is "role · context", where context is class, department or school.
internal suspend fun FriendshipRepository.searchPeopleEverywhere(
    myUserId: Int,
    schoolId: Int,
    q: String,
): ApiResult<List<DirectoryPerson>> {
    val all = searchAllMySchools(q)
    // Any non-success result, not only an error, falls through to the single-school search.
    if (all is ApiResult.Success) {
        return ApiResult.Success(
            all.data.filter { it.userId > 0 }.map { p ->
                val context = listOfNotNull(p.className, p.departmentName, p.schoolName)
                    .firstOrNull { it.isNotBlank() }
                // Context is the first non-blank of class, department and school. For example,
                // role "teacher" with class "7B" gives "teacher · 7B". If both are blank, the
                // label is null.
                DirectoryPerson(
                    userId = p.userId,
                    fullName = p.fullName,
                    code = p.userCode?.takeIf { it.isNotBlank() },
                    role = listOfNotNull(p.role?.takeIf { it.isNotBlank() },
                        context?.takeIf { it.isNotBlank() })
                        .joinToString(" · ").takeIf { it.isNotBlank() },
                    null,
                )
            },
        )
    }
    // Fallback entries have no login and use the raw role as their label. A result that is neither
    // success nor error becomes an empty list.
    return when (val one = searchUsers(myUserId, schoolId, q)) {
        is ApiResult.Success -> ApiResult.Success(
            one.data.map { f ->
                DirectoryPerson(f.userId, f.fullName, null, f.role, null)
            },
        )
        is ApiResult.Error -> one
        else -> ApiResult.Success(emptyList())
    }
}

// Joins a label and a school name with " · "; null when both are blank.
fun withSchool(label: String?, schoolName: String?): String? =
    listOfNotNull(label?.takeIf { it.isNotBlank() }, schoolName?.takeIf { it.isNotBlank() })
        .joinToString(" · ").takeIf { it.isNotBlank() }
