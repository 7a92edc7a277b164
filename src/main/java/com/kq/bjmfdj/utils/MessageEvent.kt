package com.kq.bjmfdj.utils

/** An EventBus message; 9 asks the income screen to reload the money. */
class MessageEvent(val code: Int)
