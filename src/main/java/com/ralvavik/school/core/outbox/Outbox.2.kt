package com.ralvavik.school.core.outbox

import com.ralvavik.school.network.ApiResult

/** Whether this result is an [ApiResult.Error] with code -1, i.e. a network failure. */
fun ApiResult<*>.isNetworkFailure():Boolean = when (val r = this){
    is ApiResult.Error -> r.code == -1
    else -> false
}
