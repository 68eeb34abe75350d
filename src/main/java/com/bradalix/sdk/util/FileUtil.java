/*
 * A relative log folder, resolved under whichever base directory it is joined to.
 */
package com.bradalix.sdk.util;

public class FileUtil {

    /**
     * 日志目录，位于应用自己的外部文件目录下
     */
    public static String getLogPath() {
        return "bradalix/log";
    }
}
