package com.welvevio.libs.common.base;

import java.io.Serializable;

/**
 * 封装解析实体对象的基类
 */
public class BaseVO implements Serializable {

}
