/*
 * Stand-in for the host SDK's CustomErrorInfo: an error the game or SDK posts to the dev tools.
 */
package com.bytedance.ttgame.tob.optional.devtools.api

class CustomErrorInfo(
    val errorCode: Int,
    val errorMsg: String,
    val solution: String = "",
    val throwable: Throwable? = null,
    val isReference: Boolean = false,
    val isReception: Boolean = false,
    val happenTime: Long = System.currentTimeMillis(),
)
