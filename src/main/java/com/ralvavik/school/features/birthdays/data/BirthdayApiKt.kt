@file:JvmName("BirthdayApiKt")

package com.ralvavik.school.features.birthdays.data

import com.ralvavik.school.features.birthdays.domain.model.Birthday

/** Maps a [BirthdayDto] to the domain [Birthday]; a missing name becomes empty. */
fun BirthdayDto.toDomain(): Birthday = Birthday(
    id = id,
    fullName = fullName.orEmpty(),
    imageUrl = imageUrl,
    dateOfBirth = dateOfBirth,
    age = age,
    isStudent = isStudent,
    role = role,
)
