package com.ralvavik.school.features.feed.data

/** Étape d'un envoi de post. */
enum class PostStage { NONE, COMPRESSING, UPLOADING, FINALIZING }
