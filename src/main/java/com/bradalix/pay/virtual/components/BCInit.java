/*
 * Lazily created singleton that asks ComponentFactory for an IInit component and forwards SDK
 * initialization to it. init must run before initSDK; until then, or if the factory hands back
 * null, initSDK only logs an error and does nothing.
 */
package com.bradalix.pay.virtual.components;

import com.bradalix.pay.virtual.ComponentFactory;
import com.bradalix.pay.virtual.IInit;
import com.bradalix.pay.virtual.utils.LOG;

public class BCInit {
    private static BCInit instance;

    private IInit initComponent;

    private BCInit(){}

    public static BCInit getInstance(){
        if(instance == null){
            instance = new BCInit();
        }
        return instance;
    }


    /**
     * Returns false and logs an error while no component is set, either before init or after the
     * factory returned null.
     */
    public boolean hasThirdInit(){
        if(initComponent == null){
            LOG.e("PAY", "BCInit initComponent == null  ");
            return false;
        }
        return true;
    }

    public void init(){
        // 3 selects the init component in the factory
        initComponent = (IInit) ComponentFactory.getInstance().initComponent(3);
    }

    public void initSDK(){
        if (hasThirdInit()) {
            LOG.i("PAY", " BCInit initComponent.initSDK()  ...   ");
            initComponent.initSDK();
        }
    }
}
