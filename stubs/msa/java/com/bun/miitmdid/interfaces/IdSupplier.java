/* Stand-in for the MSA device-id SDK (no registry serves it): the ids it answers. */
package com.bun.miitmdid.interfaces;

/**
 * Declares only these two getters, while the real MSA IdSupplier also has isSupported and getVAID.
 */
public interface IdSupplier {

    String getOAID();

    String getAAID();
}
