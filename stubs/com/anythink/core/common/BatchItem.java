package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the kind of item its batch queues send (a
 * tracking record). It declares nothing of its own.
 */
public interface BatchItem {
}
