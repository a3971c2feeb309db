/*
 * Serializable grade page data: a nested score detail whose items are MineGradeInfo rows, an
 * equity list, a level name and name/value pairs for main data. The nested types are non-static
 * inner classes, so each of their instances keeps a hidden reference to an enclosing
 * MineGradeInfoTotalBean.
 */
package com.tmall.mmaster2.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 总对象
 **/
public class MineGradeInfoTotalBean implements Serializable {
    public WorkerGradeScoreData workerGradeScoreData;
    public List<Equity> equityList;

    public String levelName;
    public List<WorkerMainData> workerMainData;



    /**
     * 详情对象
     **/
    public class WorkerGradeScoreData implements Serializable{
        public WorkerGradeScoreDataData data;

        public class WorkerGradeScoreDataData implements Serializable{
            public String introduction;//	提升等级需要
            public String levelName;//	自己的组内级别
            public String manualLink;//	手册里连接
            public List<MineGradeInfo> items;
        }
    }

    /**
     * 权益对象
     **/
    public class Equity implements Serializable{
        public String name;// 权益名称
        public String logoUrl;//权益图标
        public String status;//0：未获得，待解锁  1：获得，已解锁
        public String active;//是否激活（0：未激活，未解锁）（1：已经激活，已解锁）
    }

    /**
     * 页面主要信息
     **/
    public class WorkerMainData implements Serializable{
        public String value;
        public String name;
    }

}
