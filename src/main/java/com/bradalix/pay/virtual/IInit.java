/*
 * Single-method contract that BCInit calls to start an SDK component.
 */
package com.bradalix.pay.virtual;

public interface IInit {

    void initSDK();
}
