/*
 * Receives the result of LuBanUtils.getLubanImage: either onError or onSuccess with the written
 * JPEG.
 */
package com.bradalix.sdk.framework.luban;

import java.io.File;

public interface OnListener {

    void onError();

    void onSuccess(File file);
}
