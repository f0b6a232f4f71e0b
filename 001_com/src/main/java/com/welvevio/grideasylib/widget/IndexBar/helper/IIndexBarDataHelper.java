package com.welvevio.grideasylib.widget.IndexBar.helper;

import com.welvevio.grideasylib.widget.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 索引数据处理的类
 * 定义数据处理的方法，主要用于处理数据转拼音、排序、获取索引值等操作
 */
public interface IIndexBarDataHelper {
    /**
     * 汉字转换成拼音
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 填充indextag字段，用于定义拼音头字母
     */
    IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 填充完indextag字段之后，进行原数据集合的排序，用于RecyclerView滚动用的
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 获取索引的index
     *
     * @param list 传递的源数据集合
     * @param top  定义是否存在置顶的字段，例如，也可以放到最后去的"#"不是定置在前面的索引
     *             如果有这些置顶的索引，把它填充进去
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> list, List<String> top);
}
