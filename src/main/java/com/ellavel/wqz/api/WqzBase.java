/*
 * Shared response base that every list and result type extends.
 */
package com.ellavel.wqz.api;

/**
 * 服务器返回数据的公共部分：code为1表示成功，msg为提示信息
 */
public class WqzBase {

	public int code;

	public String msg;

	public boolean isSuccess() {
		// A missing code stays at the int default 0, which reads as failure.
		return code == 1;
	}
}
