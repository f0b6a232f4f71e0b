/*
 * Holds the page route strings, grouped by their first path segment: /caiji for the task, notice,
 * contacts, H5, React and city-parts pages, /mine for the account, password, feedback, scan and
 * user-card pages, and /eid for identity binding. Every value is a slash-separated path with at
 * least two segments, and the city-parts detail routes add a third (for example
 * "/caiji/cityParts/gridInfo"). Each constant's own comment names the page it stands for.
 */
package com.welvevio.grideasylib;

/**
 * 类描述：ActivityTagConstants
 */

public class ActivityTagConstants {
    /**
     * 采集首页
     */
    public static final String CAIJI_LANUCH_ACTIVITY = "/caiji/lanuch";
    /**
     * 地图页
     */
    public static final String CAIJI_BAIDU_MAP_ACTIVITY = "/caiji/baiduMap";
    /**
     * 地址选择页
     */
    public static final String CAIJI_TASK_ADDRESS_ACTIVITY = "/caiji/address";
    /**
     * 任务类型页
     */
    public static final String CAIJI_TASK_TYPE_ACTIVITY = "/caiji/taskType";
    /**
     * 任务采集提交页
     */
    public static final String CAIJI_TASK_SAVE_ACTIVITY = "/caiji/taskSubmit";

    /**
     * 任务列表页
     */
    public static final String CAIJI_TASK_LIST_ACTIVITY = "/caiji/taskList";
    /**
     * 任务搜索页面
     */
    public static final String CAIJI_TASK_SEARCH_ACTIVITY = "/caiji/taskSearch";
    /**
     * 任务审核页
     */
    public static final String CAIJI_TASK_AUDIT_ACTIVITY = "/caiji/taskAudit";
    /**
     * 我的任务待审核页
     */
    public static final String CAIJI_TASK_WAITING_AUDIT_ACTIVITY = "/caiji/taskWaitingAudit";

    /**
     * 任务执行中列表
     */
    public static final String CAIJI_TASK_DOING_ACTIVITY = "/caiji/taskDoing";
    /**
     * 任务已完成列表
     */
    public static final String CAIJI_TASK_DONE_ACTIVITY = "/caiji/taskDone";
    /**
     * 任务暂停和返回修改页面
     */
    public static final String CAIJI_TASK_SUSPENDED_ACTIVITY = "/caiji/taskSuspended";

    /**
     * 任务首页
     */
    public static final String CAIJI_TASK_ACTIVITY = "/caiji/task";
    /**
     * 独立采集首页
     */
    public static final String CAIJI_EVERYDAY_SAVE_TASK_ACTIVITY = "/caiji/taskEverydaySave";
    /**
     * 公告页
     */
    public static final String CAIJI_NOTICE_ACTIVITY = "/caiji/notice";

    /**
     * 公告详情页
     */
    public static final String CAIJI_NOTICE_DETAIL_ACTIVITY = "/caiji/noticeDetail";

    /**
     * 公共h5打开页
     */
    public static final String CAIJI_COMMON_H5_ACTIVITY = "/caiji/commonH5";

    /**
     * 通讯录打开页
     */
    public static final String CAIJI_CONTACTS_ACTIVITY = "/caiji/contacts";
    /**
     * 通讯录部门页
     */
    public static final String CAIJI_CONTACTS_DEPT_ACTIVITY = "/caiji/contactsDept";


    /**
     * 公共React打开页
     */
    public static final String CAIJI_COMMON_REACT_ACTIVITY = "/caiji/commoneReact";
    /**
     * 网格城市部件调查
     */
    public static final String CAIJI_CITY_PARTS_ACTIVITY = "/caiji/cityParts";
    /**
     * 网格城市部件调查报告
     */
    public static final String CAIJI_CITY_PARTS_GRID_INFO_ACTIVITY = "/caiji/cityParts/gridInfo";
    /**
     * 网格保险
     */
    public static final String CAIJI_CITY_PARTS_BAN_INFO_ACTIVITY = "/caiji/cityParts/banInfo";


    /**
     * 登录页 MINE
     */
    public static final String MINE_LOGIN_ACTIVITY = "/mine/login";

    /**
     * 注册页
     */
    public static final String MINE_REGISTER_ACTIVITY = "/mine/register";

    /**
     * 用户信息
     */
    public static final String MINE_USER_DATA_ACTIVITY = "/mine/userData";
    /**
     * 修改手机号
     */
    public static final String MINE_MODIFY_PHONENUMBER_ACTIVITY = "/mine/modifyPhoneNumber";
    /**
     * 反馈
     */
    public static final String MINE_FEEDBACK_ACTIVITY = "/mine/feedback";
    /**
     * 关于平台
     */
    public static final String MINE_PLATFORM_ACTIVITY = "/mine/platform";
    /**
     * QQ群
     */
    public static final String MINE_QQ_GROUPS_ACTIVITY = "/mine/qqGroups";

    /**
     * 了解开发者
     */
    public static final String MINE_DEVELOP_ACTIVITY = "/mine/develop";

    /**
     * 修改密码页面
     */
    public static final String MINE_MODIFY_PASSWORD_ACTIVITY = "/mine/modifyPassword";

    /**
     * 忘记密码页面
     */
    public static final String MINE_FORGET_PASSWORD_ACTIVITY = "/mine/findPassword";


    /**
     * Differs from MINE_FORGET_PASSWORD_ACTIVITY only in letter case ("findpassword" versus
     * "findPassword"). The two are therefore distinct strings, any exact string comparison treats
     * them as separate routes, and a change to one does not carry over to the other.
     */
    public static final String MINE_FIND_PASSWORD_ACTIVITY = "/mine/findpassword";

    /**
     * 扫一扫页面
     */
    public static final String MINE_SCAN_CODE_ACTIVITY = "/mine/scanCode";

    /**
     * 用户名片
     */
    public static final String MINE_USER_DETAIL_ACTIVITY = "/mine/userDetail";


    /**
     * 身份扫描页
     */
    public static final String EID_BINDING_ACTIVITY = "/eid/binding";
    /**
     * 实名绑定页
     */
    public static final String EID_WORKCERT_ACTIVITY = "/eid/workcert";
}
