/*
 * Serializable record of the startup training form; all fields are public Strings with no checks.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 创业培训申请表单填写的内容
 */
public class Cypx implements Serializable {
	public String name;
	public String no;
	public String companyname;
	public String phone;
	public String companyexp_allocate;
}
