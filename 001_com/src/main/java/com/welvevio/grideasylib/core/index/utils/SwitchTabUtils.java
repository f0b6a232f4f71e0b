package com.welvevio.grideasylib.core.index.utils;

import android.content.Context;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.TabInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部 Tab：0 工作，1 采集，2 任务，3 我的
 */
public class SwitchTabUtils {

    private static final int[] TAB_NAMES = {R.string.tab_work, R.string.tab_collect, R.string.tab_task, R.string.tab_my};

    /**
     * tabId and tabIndex are the position; the tab at currentIndex is the chosen one.
     */
    public static List<TabInfoVO> initTab(Context context, int currentIndex) {
        List<TabInfoVO> tabList = new ArrayList<>();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TabInfoVO vo = new TabInfoVO();
            vo.setTabId(i);
            vo.setTabIndex(i);
            vo.setTabName(context.getString(TAB_NAMES[i]));
            vo.setImageId(R.drawable.tab_normal);
            vo.setChoiceImageId(R.drawable.tab_choice);
            vo.setChoice(i == currentIndex);
            tabList.add(vo);
        }
        return tabList;
    }
}
