package com.welvevio.grideasylib.db;

import com.welvevio.grideasylib.db.vo.BaseTaskVO;
import com.welvevio.grideasylib.db.vo.BuildingTaskVO;

/**
 * 任务工具类
 */

public class TaskUtils {
	//当前正在编辑的任务
	public static BaseTaskVO baseTaskVO = new BaseTaskVO();
	//编号建筑物信息
	public static BuildingTaskVO buildingTaskVO = new BuildingTaskVO();
	
	/**
	 * Process-wide mutable state for the task being edited. None of it is synchronized, so read
	 * and write it from one thread.
	 */
	public static int FORM_TASK_STYLE = 0;  // 0--新建，1--数据案
	public static int STEP = 0;  // 表明当前正在编辑的步骤
	public static int TASK_TYPE = 0; // 任务类型
	public static String DEADLINE;// 任务完成截至时间
	public static long TIME_START;// 任务编辑开始时间
	public static boolean IS_CHANGE;  //从任务编辑界面返回任务列表时候是否需要刷新
	
	public static final int MODEL_NEW = 1;
	public static final int MODEL_DB = 2;
	
	public static final int FROM_HOME_TASK = 1;  // 从待领取列表点进来
	public static final int FROM_SAVE_TASK  = 2;  // 从未上传列表点进来
	public static final int FROM_DOING_TASK = 3;  // 从正在进行列表点进来

	public static final int TASK_NO_SUBMIT = 0; //任务未提交the task has not submit to the server
	public static final int TASK_SUBMIT = 1;  // 任务上传to task has submit to the server


	/**
	 * Swaps in a new object instead of clearing the old one. Code still holding the old reference
	 * keeps the old values.
	 */
	public static  void resetBaseTaskVO(){
		baseTaskVO = new BaseTaskVO();
	}

	public static  void resetBuildingTaskVO(){
		buildingTaskVO = new BuildingTaskVO();
	}
	
}
