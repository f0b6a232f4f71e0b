package com.welvevio.grideasylib.widget.IndexBar.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welvevio.grideasylib.core.index.vo.ContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone-book contacts list: IndexBar sorts the contacts in place by their pinyin letter, and
 * each letter becomes the group title (suspension tag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexBarTest {

    @Test
    public void contactsAreOrderedByPinyinLetterWithOthersLast() {
        List<ContactsBean> contacts = new ArrayList<>();
        for (String name : new String[]{"张三", "Bob", "123", "安安", "李四", "阿明"}) {
            contacts.add(new ContactsBean(name));
        }

        new IndexBar(RuntimeEnvironment.getApplication(), null).setNeedRealIndex(true).setmSourceDatas(contacts);

        List<String> names = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (ContactsBean bean : contacts) {
            names.add(bean.getName());
            tags.add(bean.getSuspensionTag());
        }
        assertEquals(Arrays.asList("阿明", "安安", "Bob", "李四", "张三", "123"), names);
        assertEquals(Arrays.asList("A", "A", "B", "L", "Z", "#"), tags);
    }
}
