package com.ralvavik.school.features.weeklyreport.presentation

/** Weekly report mode, selected by the user's role. */
enum class WrMode { Loading, Student, Teacher, Manager, NoUser }
