package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's identifier holder (not served by a registry). Only the OAID is
 * read by the app.
 */
public interface IdSupplier {

    String getOAID();
}
