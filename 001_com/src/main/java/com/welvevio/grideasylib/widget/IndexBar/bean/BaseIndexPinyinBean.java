/*
 * Base class for items grouped by a letter index. Subclasses supply the text, and an index helper
 * fills in the pinyin and tag fields, which stay null until then. The tag also serves as the
 * header text, and every item asks for a header.
 */
package com.welvevio.grideasylib.widget.IndexBar.bean;

import com.welvevio.grideasylib.widget.suspension.ISuspensionInterface;

/**
 * 可按拼音索引的数据：getTarget 为用来索引的文字（如姓名）。baseIndexPinyin 为它的拼音首字母，
 * baseIndexTag 为索引栏上的字母（A-Z，其他为 #），也是悬停标题。
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    private String baseIndexPinyin;
    private String baseIndexTag;

    public abstract String getTarget();

    /**
     * 返回 false 的条目（如置顶项）不转拼音，排在最前面
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // Null until a helper fills the tag.
        return baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
