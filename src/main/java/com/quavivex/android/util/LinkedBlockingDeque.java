package com.quavivex.android.util;

/** The blocking deque under BlockingStack. */
public class LinkedBlockingDeque<E> extends java.util.concurrent.LinkedBlockingDeque<E> {
}
