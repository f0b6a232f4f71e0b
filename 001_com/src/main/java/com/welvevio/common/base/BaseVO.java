/*
 * Empty base class whose only role is making subclasses Serializable without declaring it
 * themselves.
 */
package com.welvevio.common.base;

import java.io.Serializable;

public class BaseVO implements Serializable {

}
