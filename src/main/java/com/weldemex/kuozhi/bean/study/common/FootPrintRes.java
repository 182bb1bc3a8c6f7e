package com.weldemex.kuozhi.bean.study.common;

import java.io.Serializable;

/**
 * 学习足迹上报结果
 */
public class FootPrintRes implements Serializable {
}
