/*
 * Declares a double-ended queue on top of Queue: insert, inspect and remove at either end, push
 * and pop, removal of a first or last occurrence, and reverse iteration.
 */
package com.quavivex.android.util;

import java.util.Iterator;
import java.util.Queue;

public interface Deque<E> extends Queue<E> {
	void addFirst(E obj);
	void addLast(E obj);
	Iterator<E> descendingIterator();
	E getFirst();
	E getLast();
	boolean offerFirst(E obj);
	boolean offerLast(E obj);
	E peekFirst();
	E peekLast();
	E pollFirst();
	E pollLast();
	E pop();
	void push(E obj);
	E removeFirst();
	boolean removeFirstOccurrence(Object obj);
	E removeLast();
	boolean removeLastOccurrence(Object obj);
}
