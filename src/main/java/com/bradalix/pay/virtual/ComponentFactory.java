/*
 * For type 3, creates a new com.pay.realize.Initialization through its no-argument constructor;
 * every other type returns null. A class that cannot be found or built is logged and also gives
 * null, so callers must check for null in both cases.
 */
package com.bradalix.pay.virtual;

import com.bradalix.pay.virtual.utils.LOG;

/**
 * Makes the pay channel's components; 3 is its init component, com.pay.realize.Initialization.
 */
public class ComponentFactory {
    private static ComponentFactory instance;

    public static synchronized ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public Object initComponent(int type) {
        if (type != 3) {
            return null;
        }
        try {
            return Class.forName("com.pay.realize.Initialization").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LOG.e("PAY", "ComponentFactory initComponent: " + e);
            return null;
        }
    }
}
