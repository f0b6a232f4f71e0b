/*
 * Hosts three contact tabs (frequent contacts, departments, phone contacts) in one container, plus
 * a search entry. The three fragments are created once and swapped in with replace on each tab
 * click, and showTab also recolors the tab labels. When the screen is opened from a React Native
 * page, the flag goes to DepartmentFragment and the department tab is shown first.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.fragment.CommonFragment;
import com.welvevio.grideasylib.core.index.fragment.ContactsFragment;
import com.welvevio.grideasylib.core.index.fragment.DepartmentFragment;

/**
 * 通讯录：常用联系人、部门、手机通讯录，顶部搜索
 */
@Route(path = "/caiji/contacts")
public class ContactsActivity extends BaseRequestActivity {

    /**
     * Parallel arrays: tabs[i] selects fragments[i].
     */
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // 从RN页面打开时，选中的联系人通过getContact事件返回给JS
        boolean isFromReact = getIntent().getBooleanExtra("isFromReact", false);
        setTitleText(getString(R.string.work_application_contract));
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        fragments = new Fragment[]{new CommonFragment(), new DepartmentFragment(isFromReact), new ContactsFragment()};
        tabs = new TextView[]{(TextView) findViewById(R.id.commonTextView), (TextView) findViewById(R.id.deptTextView),
                (TextView) findViewById(R.id.phoneTextView)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.searchTextView).setOnClickListener(this);
        showTab(isFromReact ? 1 : 0);
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Example: showTab(1) gives the department label the chosen color and the other two
            // labels the default color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.work_notice_choice_text_color : R.color.work_notice_default_text_color));
        }
        // replace removes whichever fragment was showing, so each switch builds the chosen
        // fragment's view again.
        getSupportFragmentManager().beginTransaction().replace(R.id.contactsContent, fragments[index]).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.searchTextView) {
            startActivity(new Intent(this, IndexSearchActivity.class));
        } else {
            for (int i = 0; i < tabs.length; i++) {
                // Tabs are matched by view identity, so the index follows the order of the tabs
                // array.
                if (tabs[i] == v) {
                    showTab(i);
                }
            }
        }
    }
}
