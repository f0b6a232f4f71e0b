/*
 * Empty Serializable base for form objects submitted to the server.
 */
package com.welvevio.grideasylib.common;

import java.io.Serializable;

/**
 * <p>Description: 提交的表单对象的基类</p>
 *
 */
public class BaseVO implements Serializable {
    private static final long serialVersionUID = 1L;

}
