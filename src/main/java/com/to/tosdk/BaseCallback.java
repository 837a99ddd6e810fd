/*
 * An empty interface with no methods; Callback2 extends it.
 */
package com.to.tosdk;

public interface BaseCallback {
}
