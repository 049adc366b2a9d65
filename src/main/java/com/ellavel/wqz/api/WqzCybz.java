package com.ellavel.wqz.api;

/**
 * 创业补助申请提交结果
 */
public class WqzCybz extends WqzBase {
}
