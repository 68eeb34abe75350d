/* Stand-in for the MSA device-id SDK (no registry serves it): the listener that receives the ids. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
