/*
 * Single-method callback that takes one value and returns nothing.
 */
package com.belrelia.configuration.client.util;

public interface Consumer<T> {
	void accept(T t);
}
