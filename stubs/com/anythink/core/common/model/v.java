package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: the request info of an ad source's network, which
 * decides (app.request.util.RequestUtils) whether its requests carry the device's User-Agent.
 */
public class v {
}
