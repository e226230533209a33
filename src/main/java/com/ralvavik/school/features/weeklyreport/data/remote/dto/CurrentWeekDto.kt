package com.ralvavik.school.features.weeklyreport.data.remote.dto
