/*
 * Shows lines of text in a dialog. Once a download starts, it swaps them for a progress bar that
 * tracks a NewVersionTask, and it installs the downloaded file when the task finishes. setupViews
 * builds a height-capped list and a hidden progress block of the same height, and addFooterView
 * adds zero, one or two buttons chosen by bottomButtonSize. startNormalDownload or
 * startForcedDownload records the update type, hides the list, shows the progress block and starts
 * the task, which reports back through dataHandler. The handler moves the bar and label as bytes
 * arrive. On completion it either shows failure text and notifies DownloadListener, or closes the
 * dialog, installs the file and exits the app.
 */
package com.welvevio.libs.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.common.task.NewVersionTask;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.adapter.TextViewAdapter;

import java.io.File;

import org.json.JSONObject;

/**
 * @ClassName: NewVersionDialog
 * @Description: 新版本下载
 */
public class NewVersionDialog extends BaseDialog {

    private ListView listView;
    TextViewAdapter adapter;
    private String[] dataArray = new String[0];
    /**
     * 1 builds one full-width button and 2 builds a left and a right button. Any other value,
     * including the default 0 left by the short constructors, builds no footer.
     */
    public int bottomButtonSize;
    private ProgressBar progressBar;
    private TextView progressTextView;
    int visibleItems = 5;
    LinearLayout bottomView;
    View bottomLine;
    /**
     * 1 means a normal download and 2 a forced one. The handler uses it to pick which button shows
     * the failure text and whether success is reported.
     */
    private int updateType;
    private LinearLayout progressLayout;
    private NewVersionTask versionTask;
    private int gravity = Gravity.CENTER;
    private DownloadListener downloadListener;
    /**
     * Receives false on each failed or size-mismatched download, and true only when a normal
     * download completes.
     */
    public interface DownloadListener {
        void downloadResult(boolean isSuccess);
    }

    /**
     * The short constructors keep the empty default dataArray, so the list and the progress block
     * get zero height and no footer buttons are made.
     */
    public NewVersionDialog(Context context) {
        super(context);
        setupViews();
    }

    public NewVersionDialog(Context context, int theme) {
        super(context, theme);
        setupViews();
    }

    /**
     * dataArray must be non-null because setupViews reads its length. The listener parameter
     * receives success results as well as failures.
     */
    public NewVersionDialog(Context context, int theme, String[] dataArray, int bottomButtonSize, int gravity,
                            DownloadListener downloadFailListener) {
        super(context, theme);
        this.bottomButtonSize = bottomButtonSize;
        this.dataArray = dataArray;
        this.gravity = gravity;
        this.downloadListener = downloadFailListener;
        setupViews();
    }

    public void setupViews() {
        // The row height sizes both the list and the progress block, so they take the same space.
        int height = (int) mContext.getResources().getDimension(
                ResourceIdUtils.getDimenId(mContext, "adq_list_item_height"));

        LinearLayout middleLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
        middleLayout.setLayoutParams(middleParams);
        middleLayout.setPadding(0, (int) (padding * 1.8), 0, 0);
        middleLayout.setOrientation(LinearLayout.VERTICAL);
        middleLayout.setGravity(Gravity.CENTER_VERTICAL);

        View lineView = new View(mContext);
        LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 1));
        lineView.setLayoutParams(lineViewParams);
        lineView.setBackgroundColor(leftButtonTextColor);
        middleLayout.addView(lineView);

        android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Example with a 40 px row: 3 items give 120 px, 7 items are capped at 5 rows (200 px), a
        // single item is given two rows (80 px), and an empty array gives 0.
        int listViewHeight = height * dataArray.length;
        if (dataArray.length > visibleItems) {
            listViewHeight = height * visibleItems;
        } else if(dataArray.length == 1){
            listViewHeight = height * 2;
        }
        params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                listViewHeight);

        listView = new ListView(mContext);
        listView.setLayoutParams(params);
        // A transparent selector keeps tapped rows from showing a press highlight.
        listView.setSelector( android.R.color.transparent);
        adapter = new TextViewAdapter(mContext, dataArray, gravity);
        listView.setAdapter(adapter);

        middleLayout.addView(listView);

        progressLayout = new LinearLayout(mContext);
        int length = dataArray.length > visibleItems ? visibleItems : dataArray.length;
        // Same height as the list, so hiding the list and showing this block in its place leaves
        // the dialog size unchanged.
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                listViewHeight);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setGravity(Gravity.CENTER);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        // The horizontal style makes the bar determinate, so the byte counts set in dataHandler
        // show as a filled fraction.
        progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setPadding(padding, 0, padding, 0);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(ResourceIdUtils.getDrawableId(mContext, "adq_download_progress_horizontal")));
        // Hidden until one of the download methods makes it visible.
        progressLayout.setVisibility(View.GONE);

        progressTextView = new TextView(mContext);
        progressTextView.setLayoutParams(progressBarParams);
        progressTextView.setSingleLine(true);
        progressTextView.setGravity(Gravity.CENTER);
        progressTextView.setTextColor(contentTextColor);
        progressTextView.setPadding(padding, padding/2, padding, 0);
        progressLayout.addView(progressBar);
        progressLayout.addView(progressTextView);
        middleLayout.addView(progressLayout);
        setMiddleView(middleLayout);
        addFooterView();
    }

    @SuppressWarnings("deprecation")
    private void addFooterView() {
        bottomView = new LinearLayout(mContext);
        ViewGroup.LayoutParams bottomParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomView.setLayoutParams(bottomParams);
        bottomView.setGravity(Gravity.CENTER);
        // Stops one touch sequence from being split across children, so two fingers can't press
        // both buttons at once.
        bottomView.setMotionEventSplittingEnabled(false);
        switch (bottomButtonSize) {
            case 1:

                // Assigns the inherited leftButton field, which the failure branch of dataHandler
                // relabels for forced downloads.
                leftButton = new Button(mContext);
                leftButton.setTextSize(bottomTextSize);
                leftButton.setTextColor(leftButtonTextColor);
                leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext,
                        "adq_dialog_bottombutton_bg_selector"));
                leftButton.setPadding(0, (int) (padding * 1.3), 0, (int) (padding * 1.3));
                LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                leftButton.setLayoutParams(leftButtonParams);
                bottomView.addView(leftButton);
                setBottomView(bottomView);

                break;
            case 2:
                // Both buttons use MATCH_PARENT with weight 1, so the row's space is shared evenly
                // on either side of the one-dip line.
                LinearLayout.LayoutParams moreButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1);
                leftButton = new Button(mContext);
                leftButton.setTextSize(bottomTextSize);
                leftButton.setTextColor(leftButtonTextColor);
                leftButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext,
                        "adq_dialog_leftbutton_bg_selector"));
                leftButton.setPadding(0, (int) (padding * 1.3), 0, (int) (padding * 1.3));
                rightButton = new Button(mContext);
                rightButton.setTextSize(bottomTextSize);
                rightButton.setTextColor(rightButtonTextColor);
                rightButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext,
                        "adq_dialog_rightbutton_bg_selector"));
                rightButton.setPadding(0, (int) (padding * 1.3), 0, (int) (padding * 1.3));
                bottomLine = new View(mContext);
                bottomLine.setBackgroundColor(lineColor);
                LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mContext, 1), LayoutParams.MATCH_PARENT);
                bottomView.addView(leftButton, moreButtonParams);
                bottomView.addView(bottomLine, bottomLineParams);
                bottomView.addView(rightButton, moreButtonParams);
                setBottomView(bottomView);

                break;
            default:
                break;
        }
    }

    /**
     * @return listView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * 强制下载
     *
     * @param bottomText （左边文字，例如：退出？）
     * @param url        (下载地址)
     * @param filePath   (保存位置)
     * @param fileName   (保存名称)
     */
    public void startForcedDownload(String bottomText, String url, String filePath, String fileName) {
        // Type 2 makes a failure relabel the left button and suppresses the success callback.
        updateType = 2;
        getLeftButton().setText(bottomText);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Without a connection only a toast appears. The progress block stays visible with no task
        // running and versionTask unchanged.
        if (NetWorkUtils.isConnectNetWork(mContext)) {
            versionTask = new NewVersionTask(mContext, dataHandler, false, url, filePath, fileName);
            versionTask.execute(new JSONObject[0]);
        } else {
            ToastUtils.showToast(mContext, mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")),
                    Toast.LENGTH_SHORT);
        }

    }

    /**
     * 普通下载
     *
     * @param bottomRightText (右边文字，例如：更新？)
     * @param url             (下载地址)
     * @param filePath        (保存位置)
     * @param fileName        (保存名称)
     */
    public void startNormalDownload(String bottomRightText, String url, String filePath, String fileName, int type) {
        // Type 1 makes a failure relabel the right button and a success report true to the
        // listener.
        updateType = 1;
        getRightButton().setText(bottomRightText);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isConnectNetWork(getContext())) {
            // The flag is set only when the task actually starts. The handler's completion branch
            // clears it.
            AppConstant.IS_DOWNLOADING_VERSION = true;
            versionTask = new NewVersionTask(mContext, dataHandler, false, url, filePath, fileName);
            versionTask.execute(new JSONObject[0]);
        } else {
            ToastUtils.showToast(mContext, mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")),
                    Toast.LENGTH_SHORT);
        }

    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the dialog. Messages from the task are handled there, where the views are updated.
     */
    private Handler dataHandler = new Handler() {
        // Kept across messages: DOWNLOAD_START sets the total that later progress messages and the
        // final size check rely on.
        double max = 0;
        String maxMB = null;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NewVersionTask.DOWNLOAD_START:
                    max = msg.arg1;
                    // arg1 is divided by 1024 twice and shown with two decimals; for example,
                    // 5242880 gives "5.00".
                    maxMB = String.format("%.2f", max / 1024 / 1024);
                    progressBar.setMax((int) max);
                    break;
                case NewVersionTask.DOWNLOADING:
                    double download = msg.arg1;
                    // The label fills the adq_downloading string with the downloaded figure
                    // followed by the total.
                    String downloadMB = String.format("%.2f", download / 1024 / 1024);
                    progressTextView.setText(mContext.getString(
                            ResourceIdUtils.getStringId(mContext, "adq_downloading"), downloadMB, maxMB));
                    progressBar.setProgress(msg.arg1);
                    break;
                // Any other message code is treated as completion, with msg.obj holding the saved
                // file path.
                default:
                    AppConstant.IS_DOWNLOADING = false;
                    AppConstant.IS_DOWNLOADING_VERSION = false;
                    String newPath = (String) msg.obj;
                    // The download counts as failed when no path came back or the file's length
                    // differs from the total announced at start. If DOWNLOAD_START never arrived,
                    // max is 0 and any non-empty file fails.
                    if (StringUtils.isEmpty(newPath) || (new File(newPath).length() != max)) {
                        // setText with an int loads that string resource.
                        progressTextView.setText(ResourceIdUtils.getStringId(mContext, "adq_downloading_network_fail"));
                        if (updateType == 1) {
                            rightButton.setText(ResourceIdUtils.getStringId(mContext, "adq_downloading_repeat"));
                        } else {
                            leftButton.setText(ResourceIdUtils.getStringId(mContext, "adq_downloading_exit_hint"));
                        }
                        if (downloadListener != null) {
                            downloadListener.downloadResult(false);
                        }
                    } else {
                        // On success the dialog closes first. A normal update then reports true,
                        // after which the install is launched and AppManager exits the app. A
                        // forced update gets no callback.
                        dismiss();
                        if (updateType == 1 && downloadListener != null) { // 普通更新下载完马上开始更新
                            downloadListener.downloadResult(true);
                        }
                        AppInfoUtils.installApk(mContext, newPath);
                        AppManager.getInstance().appExit();
                    }
                    break;
            }
        }
    };

    public Handler getDataHandler() {
        return dataHandler;
    }

    public LinearLayout getProgressLayout() {
        return progressLayout;
    }

    /**
     * Null until a download has started with a network connection.
     */
    public NewVersionTask getVersionTask() {
        return versionTask;
    }
}
