package com.ralvavik.school.features.weeklyreport.presentation
