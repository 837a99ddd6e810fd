package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the state of one load request that
 * {@link double__2#synchronized__8} carries and hands back to the manager's hooks. Subclasses add
 * the caller's own fields.
 */
public class final_ {
    /** True for a refresh load (e.g. the reload after a show): it then reports no cancel or failure. */
    public boolean new__4;
}
