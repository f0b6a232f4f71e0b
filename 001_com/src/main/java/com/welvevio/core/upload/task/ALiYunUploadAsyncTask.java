/*
 * Uploads a list of PicInfoVo entries one after another on a background thread through
 * FileUploadManager, sending each entry's picUrl1 to its serverPath.
 */
package com.welvevio.core.upload.task;

import android.app.Activity;
import android.os.Handler;

import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.libs.common.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 依次上传多个文件（picUrl1 到 serverPath），全部成功时结果为 true，作为 Message.obj 交给 handler
 */
public class ALiYunUploadAsyncTask extends BaseAsyncTask<Boolean> {

	private List<PicInfoVo> picInfoList;

	public ALiYunUploadAsyncTask(Activity activity, Handler handler, boolean isShowDialog,
			List<PicInfoVo> picInfoList) {
		super(activity, handler, isShowDialog);
		this.picInfoList = picInfoList;
	}

	@Override
	protected Boolean doInBackground(JSONObject... params) {
		// Stops at the first failed upload, so later entries are never attempted; an empty list
		// returns true.
		for (PicInfoVo vo : picInfoList) {
			if (!FileUploadManager.getInstance().upload(vo.getPicUrl1(), vo.getServerPath())) {
				return false;
			}
		}
		return true;
	}
}
