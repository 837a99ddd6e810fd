/*
 * An empty interface that extends BaseCallback and adds no methods.
 */
package com.to.tosdk;

public interface Callback2 extends BaseCallback {
}
