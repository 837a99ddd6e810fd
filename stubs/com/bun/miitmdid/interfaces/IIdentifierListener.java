package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's result listener (not served by a registry). Called once by
 * {@link com.bun.miitmdid.core.MdidSdkHelper#InitSdk} with whether OAID is supported and the ids.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
