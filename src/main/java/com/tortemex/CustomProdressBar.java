package com.tortemex;

/**
 * 下载进度条占位类：MainHomeActivity只声明了该类型的字段，从未使用（下载进度由ProgressDialog显示）。
 */
public class CustomProdressBar {
}
