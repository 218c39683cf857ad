package com.ly.sdk.point.entity;

/**
 * A behaviour-point record; the same shape as the analytics' records, so either pipeline takes it.
 */
public interface JsonParseInterface extends com.tormerel.jtlyanalyticsV2.plugin.JsonParseInterface {
}
