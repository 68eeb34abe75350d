/* Stand-in for the MSA device-id SDK (no registry serves it): a supplier; without ids, both are empty. */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final String oaid;
    private final String aaid;

    public IdSupplierImpl() {
        this("", "");
    }

    public IdSupplierImpl(String oaid, String aaid) {
        this.oaid = oaid;
        this.aaid = aaid;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public String getAAID() {
        return aaid;
    }
}
