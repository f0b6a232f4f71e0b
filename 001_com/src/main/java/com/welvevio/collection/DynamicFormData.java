package com.welvevio.collection;

import java.io.Serializable;

/**
 * 提交任务中的动态表单数据
 */
public class DynamicFormData implements Serializable {
}
