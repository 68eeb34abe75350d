/* Stand-in for the MSA device-id SDK (no registry serves it). No certificate authority is here,
   so InitCert accepts; InitSdk answers at once (code 1008610, synchronous) with ids derived from
   ANDROID_ID and the package name, stable for one device and app. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20211214;

    public static boolean InitCert(Context context, String cert) {
        return true;
    }

    /**
     * The debug flag is never read here, while the real SDK uses this flag to turn its own logging
     * on.
     */
    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        String aaid = UUID.nameUUIDFromBytes(("aaid:" + androidId + ":" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(new IdSupplierImpl(oaid, aaid));
        return 1008610;
    }
}
