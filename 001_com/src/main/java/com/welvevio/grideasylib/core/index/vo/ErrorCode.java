/*
 * Integer error codes grouped by number range: system 100–107, village 199–209, task 300–306, user
 * 400–413, withdrawal 500–505 and prize 600–601. The values 1000, 1102, 10000, 11000 and 12000
 * stand alone.
 */
package com.welvevio.grideasylib.core.index.vo;

public class ErrorCode {
    //系统功能的
    public static final int ERROR_CODE = 1000;
    /**
     * Checked case by case, every value in this class is distinct, so a switch over all of them
     * has no duplicate case labels; a new code must keep that true.
     */
    public static final int SYS_SESSION_TIMEOUT = 100;
    public static final int SYS_SERVER_ERROR = 101;
    public static final int SYS_ACCESS_DENIED = 102;
    public static final int SYS_TOKEN_ERROR = 103;
    public static final int SYS_UPLOAD_ERROR = 104;
    public static final int SYS_AUTHCODE_ERROR = 105;
    public static final int SYS_SENDMSG_TOOFREQUENCY = 106;
    public static final int SYS_SENDMSG_EXCEED_LIMIT = 107;

    //和小区业务相关的
    public static final int REGION_EXIST = 199;
    /**
     * REGION_EXIST is 199, one below this block, but the existing comment groups it with the
     * village codes.
     */
    public static final int VILLAGE_NOTMEMBER = 200;
    public static final int VILLAGE_BEENLORD = 201;
    public static final int VILLAGE_LORD_EXIST = 202;
    public static final int VILLAGE_JOIN_ALREADY_MEMBER = 203;
    public static final int VILLAGE_JOIN_DELETED = 204;
    public static final int VILLAGE_JOIN_EXCEED_LIMIT = 205;
    public static final int VILLAGE_GIVEUP_LORD_PENDINGTASK = 206;
    public static final int VILLAGECOMMENT_SENSITIVE_WORD = 207;
    public static final int VILLAGECOMMENT_TOO_QUICKLY = 208;
    public static final int VILLAGE_TASK_EXCEED_LIMIT = 209;

    //和用户业务相关的错误
    public static final int USER_NAME_EMPTY = 400;
    /**
     * User codes run from 400 to 413 without gaps; USER_LOGIN_ERROR and LOGIN_USER_NON_EXISTENT
     * below fall outside this range.
     */
    public static final int USER_PASSWORD_EMPTY = 401;
    public static final int USER_NAME_EXIST = 402;
    public static final int USER_NICK_EXIST = 403;
    public static final int USER_OLDPASSWORD_ERROR = 404;
    public static final int USER_NOT_EXIST = 405;
    public static final int USER_NICKNAME_SENSITIVE = 406;
    public static final int USER_QQ_ERROR = 407;
    public static final int USER_BINDED_ALIPAY = 408;
    public static final int USER_NOTBIND_ALIPAY = 409;
    public static final int USER_PASSWORD_ERROR3 = 410;
    public static final int USER_STATUS_FORZEN = 411;
    public static final int OTHERUSER_BINDED_ALIPAY = 412;
    public static final int USER_AUDIT_REJECT = 413;
    //用户登录相关的错误
    public static final int USER_LOGIN_ERROR = 10000;
    /**
     * This value, 1102, is separate from USER_LOGIN_ERROR (10000), although the same comment
     * groups the two.
     */
    public static final int LOGIN_USER_NON_EXISTENT = 1102;
    //用户提现相关的错误
    public static final int USER_BALANCE_NOTENOUGH = 500;
    /**
     * The withdrawal group starts at USER_BALANCE_NOTENOUGH = 500, and 501–505 follow in order.
     */
    public static final int USER_IS_DOWITHDRAW = 501;
    public static final int USER_PHONE_ERROR = 502;
    public static final int USER_PHONE_EXIST = 503;
    public static final int USER_ALREADY_LOGINED = 504;
    public static final int USER_EXIST_UNINVITATION = 505;
    //和分派任务相关的错误
    public static final int TASK_TOOKBYOTHER = 300;
    /**
     * Task codes run from 300 to 306; TASK_DEFAULT_MESSAGE (11000) sits well outside that range.
     */
    public static final int TASK_TOOMANY = 301;
    public static final int TASK_TOOK_BEFORE = 302;
    public static final int TASK_TIMEOUT = 303;
    public static final int TASK_NO_REMAIN = 304;
    public static final int TASK_AREA_MISMATCH = 305;
    public static final int TASK_CLOSED = 306;
    public static final int TASK_DEFAULT_MESSAGE = 11000;

    //抽奖相关的错误
    public static final int PRIZE_SZZCOIN_LACK = 600;
    /**
     * The prize group has only two codes, 600 and 601; upgrade uses the standalone 12000.
     */
    public static final int PRIZE_LUCKYDRAW_CLOSE = 601;

    //升级相关的
    public static final int NEED_UPGRADE = 12000;

}
