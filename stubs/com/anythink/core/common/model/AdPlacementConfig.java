package com.anythink.core.common.model;

import java.io.Serializable;

/**
 * Stands in for AnyThink's internal ad model: the own-offer settings of a placement that AnyThink's
 * server sends. The stand-in engine receives none, so it carries no values.
 */
public class AdPlacementConfig implements Serializable {
}
