/*
 * Holds seat constants, which Java callers reach through class RoomSeatActionKt.
 */
@file:JvmName("RoomSeatActionKt")

package com.netease.yunxin.app.wisdom.edu.logic.cmd

/**
 * Fallback seatIndex used when the parsed value is null.
 */
const val SEAT_NO_INDEX = -1
