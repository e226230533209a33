package com.ralvavik.school.features.friends.presentation

/** The four tabs of the Friends screen. */
enum class FriendsTab { FRIENDS, PENDING, FIND, BLOCKED }
