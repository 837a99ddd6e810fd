package com.to.base.network;

/**
 * Kind of coin business that StatsReporter.reportCoinEvent sends; its name is the value sent.
 */
public enum CoinBusinessType {
}
