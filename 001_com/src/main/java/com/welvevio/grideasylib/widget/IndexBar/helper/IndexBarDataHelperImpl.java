/*
 * Sorts index-bar data in passes run in order. convert stores each item's ICU bucket label,
 * fillIndexTag turns that label into one letter or #, and the sort then orders items by pinned
 * status, tag and collation. getSortedIndexDatas then collects the distinct tags in list order.
 * The first two passes skip items whose isNeedToPinyin is false, so those items keep whatever
 * fields they already have.
 */
package com.welvevio.grideasylib.widget.IndexBar.helper;

import android.icu.text.AlphabeticIndex;
import android.icu.text.Collator;
import android.icu.util.ULocale;

import com.welvevio.grideasylib.widget.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用系统 ICU 的中文索引（与系统通讯录相同）：汉字按汉语拼音、拉丁字母按本身归到 A-Z，
 * 同一字母内按中文排序规则排序。
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final String TAG_OTHER = "#";

    /**
     * Built once per helper; the immutable index is then only queried.
     */
    private final AlphabeticIndex.ImmutableIndex<?> index = new AlphabeticIndex<Object>(ULocale.CHINESE).buildImmutableIndex();
    private final Collator collator = Collator.getInstance(ULocale.CHINESE);

    /**
     * 拼音首字母，如“张三”为 Z；数字、符号开头的不在 A-Z 中
     */
    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                // getBucketIndex maps the text to a bucket, and that bucket's label is stored. For
                // example, "bob" gets B, while text outside the letters gets a label that is not
                // one of A to Z.
                bean.setBaseIndexPinyin(index.getBucket(index.getBucketIndex(targetOf(bean))).getLabel());
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String pinyin = bean.getBaseIndexPinyin();
                // Any label that is not exactly one capital letter, including null, becomes #.
                bean.setBaseIndexTag(pinyin != null && pinyin.matches("[A-Z]") ? pinyin : TAG_OTHER);
            }
        }
        return this;
    }

    /**
     * Top entries (no pinyin) first in their own order, then A to Z, then #; names within one
     * letter in Chinese collation order.
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        convert(datas);
        fillIndexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                // If either item is pinned, pinned against normal gives 0 - 1 = -1, which puts the
                // pinned one first. Two pinned items give 0, and because Collections.sort is
                // stable, they keep their input order.
                if (!lhs.isNeedToPinyin() || !rhs.isNeedToPinyin()) {
                    return (lhs.isNeedToPinyin() ? 1 : 0) - (rhs.isNeedToPinyin() ? 1 : 0);
                }
                // Both tags are set here, because the two passes above fill every item that needs
                // pinyin.
                String lTag = lhs.getBaseIndexTag(), rTag = rhs.getBaseIndexTag();
                if (!lTag.equals(rTag)) {
                    // # comes after every letter. Letters compare as strings, so A comes before B.
                    if (lTag.equals(TAG_OTHER)) {
                        return 1;
                    } else if (rTag.equals(TAG_OTHER)) {
                        return -1;
                    }
                    return lTag.compareTo(rTag);
                }
                // Within one letter, the Chinese collator orders the target texts.
                return collator.compare(targetOf(lhs), targetOf(rhs));
            }
        });
        return this;
    }

    /**
     * 把数据中出现的索引字母按顺序追加到 top（已有的置顶索引之后）
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> list, List<String> top) {
        for (BaseIndexPinyinBean bean : list) {
            String tag = bean.getBaseIndexTag();
            // top is appended to in place, so it must be mutable. Null tags and tags already
            // present are skipped, so on a sorted list this adds A to Z, then #.
            if (tag != null && !top.contains(tag)) {
                top.add(tag);
            }
        }
        return this;
    }

    private static String targetOf(BaseIndexPinyinBean bean) {
        return bean.getTarget() == null ? "" : bean.getTarget();
    }
}
