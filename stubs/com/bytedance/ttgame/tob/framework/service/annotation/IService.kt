/*
 * Stand-in for the host framework's IService: the marker of a service that ServiceManager hands out.
 */
package com.bytedance.ttgame.tob.framework.service.annotation

interface IService
