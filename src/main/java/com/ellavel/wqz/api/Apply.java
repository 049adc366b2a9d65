/*
 * Serializable record of the pre-application form; every field is a public String.
 */
package com.ellavel.wqz.api;

import java.io.Serializable;

/**
 * 微企预申请表单填写的内容
 */
public class Apply implements Serializable {
	public String name;
	public String no;
	public String phone;
	public String zcdzqx;
	public String zcdzjd;
	public String addr;
	public String companyForm;
}
