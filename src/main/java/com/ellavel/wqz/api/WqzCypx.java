package com.ellavel.wqz.api;

/**
 * 创业培训申请提交结果
 */
public class WqzCypx extends WqzBase {
}
