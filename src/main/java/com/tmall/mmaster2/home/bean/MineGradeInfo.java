/*
 * Serializable holder for one grade score row: group, average, middle, max, low and total scores,
 * level and periodVaildOrdCnt, all kept as strings.
 */
package com.tmall.mmaster2.home.bean;

import java.io.Serializable;

/**
 * 内容详情对象
 **/
public class MineGradeInfo implements Serializable {
    public String group;//	组内级别
    public String avgScore;//	当前服务分均分
    public String middleScore;
    public String maxScore;
    public String lowScore;
    public String totalScore;//	总分
    public String level;//	等级
    public String periodVaildOrdCnt;
}
