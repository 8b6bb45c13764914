/*
 * Sends messages to Android's log based on a numeric level, where a lower level lets more through.
 * Error-level messages are also copied to a file opened once in the static initializer. Each
 * method prints only when level is at or below its own constant. All four methods print through
 * Log.i with the same tag.
 */
package cn.mivofen.xiuparty.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class XiuLog {
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 0;
    private static int level = LEVEL_ERROR;
    public static final String TAG = "xiuParty";
    private static FileOutputStream fileStream = null;
    static {
        // Overrides the field initializer with LEVEL_INFO (2). At this level only logInfo passes
        // its check: logDebug needs level 1 or lower, and logError and logToFile need 0.
        level = LEVEL_INFO;
        try {
            File file = new File("/storage/sdcard0/log.txt");

            if(!file.exists()){
                file.createNewFile();
            }
            // Opened without append, so the file is truncated at each process start. If opening
            // fails, the stream stays null and logToFile skips the write.
            fileStream = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void logInfo(String message) {
        if (level <= LEVEL_INFO) {
            Log.i(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (level <= LEVEL_DEBUG) {
            Log.i(TAG, message);
        }
    }

    public static void logError(String message) {
        if (level <= LEVEL_ERROR) {
            Log.i(TAG, message);
        }
    }

    public static void logToFile(String message) {
        if (level <= LEVEL_ERROR) {
            Log.i(TAG, message);
            // The newline puts each message on its own line. getBytes uses the platform default
            // charset.
            String newMessage = message + "\n";
            try {
                if(fileStream != null) {
                    fileStream.write(newMessage.getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
