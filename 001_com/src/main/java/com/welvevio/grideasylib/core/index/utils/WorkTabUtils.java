/*
 * Builds the data behind the work page: three reminder rows, the application tiles the user is
 * allowed to see, their guide texts, and the titles for the scrolling notices. The authority map
 * from AppUserManager is turned into a list of flags in APPLICATION_KEYS order. The tile and
 * guide-text builders then filter their resource arrays by position with those flags, so all these
 * arrays must keep the same order.
 */
package com.welvevio.grideasylib.core.index.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.WorkApplicationVO;
import com.welvevio.grideasylib.core.index.vo.WorkRedmineVO;
import com.welvevio.user.WorkRemind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工作页的数据：提醒数量、我的应用（按权限显示）、滚动公告
 */
public class WorkTabUtils {

    /**
     * 我的应用在权限表（/appUser/myResourceAuth.do 返回的 {键:"true"/"false"}）中的键，
     * 顺序同 R.array.workApplicationName
     */
    private static final String[] APPLICATION_KEYS = {"app_approval", "app_checkingin", "app_notice",
            "app_statistics", "app_examine", "app_newsflash", "app_contract", "app_daily", "app_manage"};

    public static ArrayList<WorkRedmineVO> initWorkList(Context context) {
        // A fresh WorkRemind lets the three rows show before the server counts arrive. The rows
        // carry whatever default counts that object has.
        return updateWorkList(context, new WorkRemind());
    }

    /**
     * 我的审批、本月考勤、未读公告
     */
    public static ArrayList<WorkRedmineVO> updateWorkList(Context context, WorkRemind workRemind) {
        // The rows are always built in the same order: approval, attendance, then unread notices.
        ArrayList<WorkRedmineVO> workList = new ArrayList<>();
        workList.add(new WorkRedmineVO(context.getString(R.string.work_mine_approval), workRemind.getPendingAuditNum()));
        workList.add(new WorkRedmineVO(context.getString(R.string.work_mine_checkingin), workRemind.getAttendanceOfMonthNum()));
        workList.add(new WorkRedmineVO(context.getString(R.string.work_mine_notice), workRemind.getUnreadBulletinNum()));
        return workList;
    }

    /**
     * One flag per application, in APPLICATION_KEYS order; a missing key hides its application.
     * Null while no authority map has been received.
     */
    public static ArrayList<Boolean> getWorkShowApplicationList() {
        Map<String, String> authMap = AppUserManager.getInstance().getAuthorityMap();
        if (authMap == null) {
            return null;
        }
        ArrayList<Boolean> showList = new ArrayList<>();
        for (String key : APPLICATION_KEYS) {
            // parseBoolean gives true only for "true", in any letter case. A missing key (null) or
            // any other value gives false. For example, {"app_notice":"TRUE"} shows only the third
            // application.
            showList.add(Boolean.parseBoolean(authMap.get(key)));
        }
        return showList;
    }

    /**
     * showList must not be null, and index i refers to the same application in names, pictures and
     * showList. The loop stops at the shorter of names and showList, so extra flags or extra names
     * are ignored.
     */
    public static ArrayList<WorkApplicationVO> initApplicationList(Context context, ArrayList<Boolean> showList) {
        ArrayList<WorkApplicationVO> applicationList = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.workApplicationName);
        TypedArray pictures = context.getResources().obtainTypedArray(R.array.workApplicationPicture);
        for (int i = 0; i < names.length && i < showList.size(); i++) {
            if (showList.get(i)) {
                // getResourceId returns 0 when the picture entry at i is not a resource.
                applicationList.add(new WorkApplicationVO(names[i], pictures.getResourceId(i, 0)));
            }
        }
        // A TypedArray must be recycled once it has been read.
        pictures.recycle();
        return applicationList;
    }

    /**
     * 引导说明，与按权限显示的应用一一对应
     */
    public static List<String> getApplicationDesList(Context context) {
        List<String> desList = new ArrayList<>();
        String[] des = context.getResources().getStringArray(R.array.workApplicationDes);
        ArrayList<Boolean> showList = getWorkShowApplicationList();
        // When no authority map has been received, the loop does not run and the result is empty.
        // Otherwise the same filter as initApplicationList keeps the descriptions in line with the
        // tiles shown.
        for (int i = 0; showList != null && i < des.length && i < showList.size(); i++) {
            if (showList.get(i)) {
                desList.add(des[i]);
            }
        }
        return desList;
    }

    /**
     * 滚动显示的公告标题，顺序同公告列表
     */
    public static ArrayList<String> getNoticeList(List<BulletinListVo> noticeList) {
        ArrayList<String> textList = new ArrayList<>();
        // noticeList must not be null. An empty list gives an empty result.
        for (BulletinListVo vo : noticeList) {
            textList.add(vo.getBulletinTitle());
        }
        return textList;
    }
}
