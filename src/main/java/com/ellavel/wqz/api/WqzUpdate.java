/*
 * Version-check response adding alert text and update_url to code and msg.
 */
package com.ellavel.wqz.api;

/**
 * 版本更新：available为1表示有新版本，force为1表示强制更新
 */
public class WqzUpdate extends WqzBase {

	public int available;

	public int force;

	public String alert;

	public String update_url;
}
