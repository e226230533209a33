package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson

/** Default content type: every row reports null. */
internal fun directoryNullContentType(person: DirectoryPerson): Nothing? = null
