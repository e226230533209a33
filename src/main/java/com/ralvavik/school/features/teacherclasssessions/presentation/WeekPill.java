/*
 * Member-less marker type implemented by the Complete, Missing and None week pill variants.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

public interface WeekPill {}
