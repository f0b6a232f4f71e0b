/*
 * Maps a localized task type name to a numeric data type by comparing it with string resources.
 */
package com.welvevio.grideasylib.core.task.utils;

import android.content.Context;

import com.welvevio.grideasylib.R;

public class TaskUtils {

    /**
     * 根据任务类型名称，获取任务类型编号
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getDataType(Context context ,String name) {
        int dataType = 0;
        // Each branch compares against context.getString, so the match follows the device locale.
        // For example, a name equal to the cityTask string yields 2. A name matching none of them
        // falls through to 0, and a null name throws on equals.
        if (name.equals(context.getString(R.string.populationTask))) { // 人员信息采集
            dataType = 5;

        } else if (name.equals(context.getString(R.string.cityTask))) {
            dataType = 2;

        } else if (name.equals(context
                .getString(R.string.legalersonTask))) {
            dataType = 3;

        } else if (name.equals(context
                .getString(R.string.incidentTask))) {
            dataType = 6;
        }
        return dataType;
    }
}
