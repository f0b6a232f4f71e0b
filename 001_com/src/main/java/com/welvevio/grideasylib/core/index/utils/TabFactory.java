/*
 * Turns a tab's display name into a new fragment by comparing it with the localized tab strings.
 * Any name that matches none of them, including the work tab, gets a WorkFragment.
 */
package com.welvevio.grideasylib.core.index.utils;

import android.app.Activity;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.collection.fragment.IndexFragment;
import com.welvevio.grideasylib.core.index.fragment.WorkFragment;
import com.welvevio.grideasylib.core.my.fragment.MyFragment;
import com.welvevio.grideasylib.core.task.fragment.TaskFragment;

/**
 * 按 Tab 名称创建对应的 Fragment
 */
public class TabFactory {

    public static BaseTabFragment createFragment(Activity activity, String tabName) {
        // tabName must not be null, because equals is called on it.
        if (tabName.equals(activity.getString(R.string.tab_collect))) {
            return new IndexFragment();
        } else if (tabName.equals(activity.getString(R.string.tab_task))) {
            return new TaskFragment();
        } else if (tabName.equals(activity.getString(R.string.tab_my))) {
            return new MyFragment();
        }
        return new WorkFragment();
    }
}
