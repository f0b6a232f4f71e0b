/*
 * Appends debugging text to a file, one line per call, each prefixed with a timestamp down to the
 * millisecond.
 */
package com.welvevio.grideasylib.core.my.activity;

import com.welvevio.grideasylib.AppContant;
import com.welvevio.libs.utils.FileUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 读卡调试日志：每条带时间追加到SD卡 EXTRA_FILE 目录下的 veltefen_log.txt
 */
public class VelteFenLog {

    public static void writeFiles(String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // The true flag opens the file in append mode, so earlier lines stay. Try-with-resources
        // closes the writer on every call, and an IOException only prints its trace, which loses
        // that line.
        try (FileWriter writer = new FileWriter(FileUtils.getPhotoFileMenu(AppContant.EXTRA_FILE, "veltefen_log.txt"), true)) {
            writer.write(time + "  " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
