package com.ralvavik.school.features.studentevaluation.presentation;

/** The confirmation prompts of the evaluation screen. */
interface EvConfirm {}
