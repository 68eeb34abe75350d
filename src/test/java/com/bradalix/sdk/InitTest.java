/*
 * Checks SDK init from GameActivity: with the server up, init succeeds and /sdk/init is the first
 * request; with the server stopped, init fails and pay is refused before any order.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradalix.sdk.bean.SDKPayParam;

import org.junit.Test;

public class InitTest extends GameTestBase {

    @Test
    public void gameActivityInitSucceedsWithSignedRequest() {
        startGame();
        assertTrue(answers().toString(), answered("initSuccess"));
        assertEquals("/sdk/init", server.received.get(0));
    }

    @Test
    public void initFailsWithoutServerAndGatesPay() {
        server.stop();
        startGame();
        assertTrue(answers().toString(), answered("initFailed -1 "));
        SDKHelper.pay(new SDKPayParam());
        assertTrue(answered("payFailed 1 SDK尚未初始化！"));
    }
}
