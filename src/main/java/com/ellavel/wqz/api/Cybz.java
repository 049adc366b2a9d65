/*
 * Serializable record of the startup subsidy form: name, no and company strings.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 创业补助申请表单填写的内容
 */
public class Cybz implements Serializable {
	public String name;
	public String no;
	public String company;
}
