/*
 * Hosts the app's main screen: a one-row grid of tabs above a container that shows each tab's
 * fragment. SwitchTabUtils builds the tab list, and each tap moves the selection through
 * switchTab. switchTab flips the choice flags, redraws both grid cells and calls switchFragment,
 * which hides the old fragment and shows or creates the new one, found by its tab id tag. Both
 * indexes are saved in onSaveInstanceState and read back in onCreate, so a recreated activity
 * shows the same tab. The activity also asks for location and storage permission, starts a pending
 * version check, and exits only on a second back press within two seconds.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvevio.core.update.VersionManager;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.adapter.HomeAdapter;
import com.welvevio.grideasylib.core.index.utils.SwitchTabUtils;
import com.welvevio.grideasylib.core.index.utils.TabFactory;
import com.welvevio.grideasylib.core.index.vo.TabInfoVO;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.CoexitGridView;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseRequestActivity implements PermissionListener{

    private LinearLayout mainLayout;
    private CoexitGridView gridView;
    private HomeAdapter homeAdapter;

    /**
     * Tab shown before the current one; switchTab unselects it and hides its fragment.
     */
    private int index = 0;//上次所选tab
    /**
     * Tab being shown; it is also passed to SwitchTabUtils.initTab when the tab list is built.
     */
    private int currentIndex = 0;
    /**
     * Tab列表
     */
    private List<TabInfoVO> tabInfoList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; it is 0 until then, so the first
     * press always shows the hint.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        openPermissions();
        // Only on recreation: restores both tab indexes and reloads cached user info when a login
        // exists without it.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
            index = savedInstanceState.getInt("index", 0);
            if (AppUserManager.isLogin()){
                if (!AppUserManager.isHaveUserInfo()){//防止有token但是没有拿到用户信息
                    AppUserManager.getCacheUserInfo();
                }
            }
        }
        setupViews();
        // On a fresh start both indexes are 0, so the same tab is unselected and then selected,
        // and its fragment is hidden and then shown in one transaction, ending selected and
        // visible.
        switchTab(index, currentIndex);
        updateVersion();
    }

    private void openPermissions() {
        // Request code 204 is the case matched in onFailed.
        PermissionSteward.requestPermission(MainActivity.this,
                204,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
        outState.putInt("index", index);
    }

    private void updateVersion() {
        // The check runs only when the starting intent carried a VersionInfo and no download is
        // already in progress.
        VersionInfo versionInfo = (VersionInfo) getIntent().getSerializableExtra("versionInfo");
        if (versionInfo != null && !VersionManager.isDownloading()) {
            VersionManager.checkVersion(mContext, this, versionInfo, true);
        }
    }

    private void setupViews() {
        showNavigationBar(false);
        tabInfoList = SwitchTabUtils.initTab(mContext, currentIndex);//更换tab
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        gridView = (CoexitGridView) findViewById(R.id.gridView);

        // One column per tab puts every tab in a single row.
        gridView.setNumColumns(tabInfoList.size());
        homeAdapter = new HomeAdapter(mContext, tabInfoList);
        gridView.setAdapter(homeAdapter);
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Tapping the tab already shown changes nothing.
        if (currentIndex != position) {
            index = currentIndex;
            currentIndex = position;
            switchTab(index, currentIndex);
        }
        LogUtils.d("position=====" + position + "index====" + index);
    }

    /**
     * 切换Tab
     *
     * @param index
     */
    private void switchTab(int lastIndex, int index) {
        tabInfoList.get(lastIndex).setChoice(false);
        tabInfoList.get(index).setChoice(true);
        // Only the two cells whose choice flag changed are refreshed.
        homeAdapter.update(lastIndex);
        homeAdapter.update(index);
        switchFragment(lastIndex, index);
    }

    /**
     * 切换Fragment
     *
     * @param index
     */
    private void switchFragment(int lastIndex, int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏Fragment
        BaseTabFragment lastFragment = (BaseTabFragment) fragmentManager.findFragmentByTag(String.valueOf(tabInfoList.get(lastIndex).getTabId()));
        // Null when that tab's fragment was never created.
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment);
        }

        // Fragments are looked up by their tab id as tag, so a fragment that the fragment manager
        // restores after recreation is reused instead of being added twice.
        BaseTabFragment fragment = (BaseTabFragment) fragmentManager.findFragmentByTag(String.valueOf(tabInfoList.get(index).getTabId()));
        if (fragment == null) {
            // On the first visit to this tab, the factory builds the fragment from the tab name,
            // and it is added under the tab id tag.
            fragment = TabFactory.createFragment(MainActivity.this, tabInfoList.get(index).getTabName());
            fragmentTransaction.add(R.id.realtabcontent, fragment, String.valueOf(tabInfoList.get(index).getTabId()));
        }
        fragmentTransaction.show(fragment);
        // The shown fragment is asked to refresh its data on every switch, whether it is new or
        // reused.
        fragment.updateRequestData();
        // Allows the commit even after state has been saved; a change committed that way can be
        // lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
            // show the hint twice.
            if ((System.currentTimeMillis() - firstTime) > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
                ToastUtils.showToast(MainActivity.this, getString(R.string.exit_app), Toast.LENGTH_SHORT);
                firstTime = System.currentTimeMillis();// 更新firstTime
                return true;
            } else {// 两次按键小于2秒时，退出应用

                // The analytics agent is told the process is ending before AppManager.appExit
                // runs; the key then still goes to the default handling below.
                MobclickAgent.onKillProcess(mContext);
                AppManager.getInstance().appExit();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A tab fragment's request carries the fragment's index above the low 16 bits; FragmentActivity hands it back to that fragment.
        if (requestCode > 0xffff) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Other codes go to PermissionSteward, with this activity passed as its listener.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {

    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        switch (requestCode){
            case 204:
                // Both requested permissions were denied; otherwise the first denied name decides
                // which one failed.
                if(deniedPermissions.size()==2){
                    ToastUtils.showToast(MainActivity.this, "获取定位、存储权限失败", Toast.LENGTH_SHORT);
                }else if(deniedPermissions.get(0).equals("android.permission.ACCESS_FINE_LOCATION")){
                    ToastUtils.showToast(MainActivity.this, "获取存储权限成功、获取定位权限失败", Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.showToast(MainActivity.this, "获取定位权限成功、获取存储权限失败", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
        // Offers the settings dialog with request code 300 after every failure, whatever the
        // request code.
        PermissionSteward.defaultSettingDialog(this,300);
    }
}
