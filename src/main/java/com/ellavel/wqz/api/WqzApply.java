package com.ellavel.wqz.api;

/**
 * 微企预申请提交结果
 */
public class WqzApply extends WqzBase {
}
