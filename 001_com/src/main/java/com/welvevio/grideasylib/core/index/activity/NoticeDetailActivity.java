/*
 * Loads one bulletin using the bulletinId and status intent extras and shows its title, body and
 * optional image. Both values go into the request path, and the reply is parsed into a
 * BulletinListVo before the views are filled.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;

import org.json.JSONObject;

/**
 * 公告详情：标题、图片、正文。打开即由服务端记为已读
 */
@Route(path = "/caiji/noticeDetail")
public class NoticeDetailActivity extends BaseRequestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_notice_detail_activity);
        setTitleText(R.string.work_notice);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        int bulletinId = getIntent().getIntExtra("bulletinId", 0);
        int status = getIntent().getIntExtra("status", 0);
        // Example: bulletinId 12 and status 0 give /bulletin/queryBulletinVo/12/0.do; a missing
        // extra defaults to 0.
        String url = CommonUtils.getRequestAddressUrl(String.format("/bulletin/queryBulletinVo/%1$s/%2$s.do", bulletinId, status));
        sendRequest(0, url, null, true);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        // An empty result returns before any view is filled.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        BulletinListVo vo = GsonTools.getObject(result, BulletinListVo.class);
        if (vo != null) {
            ((TextView) findViewById(R.id.titleTextView)).setText(vo.getBulletinTitle());
            ((TextView) findViewById(R.id.contentTextView)).setText(vo.getContent());
            // The image view is made visible only when there is a path; otherwise it keeps the
            // visibility the layout gives it. Glide loads the image asynchronously, tied to this
            // activity's lifecycle.
            if (!StringUtils.isEmpty(vo.getImgPath())) {
                ImageView imageView = (ImageView) findViewById(R.id.imageView);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(vo.getImgPath()).into(imageView);
            }
        }
    }
}
