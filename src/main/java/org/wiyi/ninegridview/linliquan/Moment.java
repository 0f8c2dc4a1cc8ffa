/*
 * Serializable marker with no fields or methods.
 */
package org.wiyi.ninegridview.linliquan;

import java.io.Serializable;

/**
 * 邻里圈的一条动态；调用方只用它作列表的元素类型。
 */
public class Moment implements Serializable {

	private static final long serialVersionUID = 1L;
}
