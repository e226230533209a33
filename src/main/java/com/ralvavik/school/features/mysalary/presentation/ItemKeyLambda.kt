package com.ralvavik.school.features.mysalary.presentation
