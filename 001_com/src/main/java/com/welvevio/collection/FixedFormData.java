package com.welvevio.collection;

import java.io.Serializable;

/**
 * 提交任务中的固定表单数据
 */
public class FixedFormData implements Serializable {
}
