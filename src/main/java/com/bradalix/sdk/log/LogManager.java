/*
 * Keeps one log file per process. init picks the app's external files directory, or internal
 * storage when that is unavailable, creates the folder and fixes the file. Each write then opens
 * the file in append mode, adds one timestamped line and closes it, dropping any write error
 * silently.
 */
package com.bradalix.sdk.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends LOG's lines to sdk.log in the folder given at init; before init nothing is written.
 */
public class LogManager {
    private static LogManager instance;
    private File logFile;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void init(Context context, String folder) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, folder);
        dir.mkdirs();
        logFile = new File(dir, "sdk.log");
    }

    /**
     * Synchronized so lines from different threads never interleave; each line reads like "<time>
     * E/Callback: text".
     */
    public synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
