/*
 * One day's schedule: the day, a theme color string and a list of WorkerAffairs entries. Each
 * entry carries a time range, detail lines, a business code, a change type and change details.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.List;

public class ScheduleInfoBean implements IEntity {

    public String day;
    public String myThemeColor;
    public List<WorkerAffairs> workerAffairs;

    /**
     * Non-static inner class, so every instance keeps a reference to an enclosing
     * ScheduleInfoBean.
     */
    public class WorkerAffairs implements IEntity{
        /**
         * Public, yet also read and written through isExpand() and setExpand(), which touch this
         * same field.
         */
        public boolean isExpand;
        public String type;
        public String startTime;
        public String endTime;
        public List<String> detail;
        public String bizCode;//预约code
        public String changeType;//05-请假 07-上门时间
        public List<WorkerAffairsChild> changeDetail;
        public String identifyTaskDetail;

        public String getChangeType() {
            return changeType;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public List<WorkerAffairsChild> getChangeDetail() {
            return changeDetail;
        }

        public void setChangeDetail(List<WorkerAffairsChild> changeDetail) {
            this.changeDetail = changeDetail;
        }

    }
}
