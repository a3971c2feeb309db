/*
 * Keeps the registry of pending downloads: each SingleTask key maps to the TaskParam requests that
 * asked for it. Because the map is a LinkedHashMap, keys stay in insertion order. addTask attaches
 * one request to many tasks, and removeTask detaches one request or drops a whole key. modifyTask
 * patches the requests with a given taskId, and callbackResult notifies every request of a
 * finished task and then drops it. The map is public and TaskRanker reads it directly.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskDataSource {

    public Map<SingleTask,List<TaskParam>> taskMap = new LinkedHashMap<SingleTask,List<TaskParam>>();

    /**
     * The same param object is appended under every item, so a later change to it shows under each
     * task. An item already present gains another entry, even when param is already in its list.
     */
    public void addTask(List<SingleTask> items, TaskParam param) {
        for(SingleTask item :items){
            if(taskMap.containsKey(item)){
                taskMap.get(item).add(param);
            }else{
                List<TaskParam> list = new ArrayList<TaskParam>(1);
                list.add(param);
                taskMap.put(item,list);
            }
        }
    }

    public void removeTask(SingleTask item) {
        taskMap.remove(item);
    }

    /**
     * Removal matches by equals. The key is dropped once its list is empty, so a task with no
     * requests left does not stay in the map.
     */
    public void removeTask(SingleTask item, TaskParam TaskParam) {
        if(taskMap.containsKey(item)){
            taskMap.get(item).remove(TaskParam);
            if(taskMap.get(item).isEmpty()){
                taskMap.remove(item);
            }
        }
    }

    /**
     * Every task's list is scanned, but within one list only the first param with a matching
     * taskId is patched. Null fields in modifyParam keep the old value.
     */
    public void modifyTask(int id, ModifyParam modifyParam) {
        Set<SingleTask> set = taskMap.keySet();
        List<SingleTask> tasklist = new ArrayList<SingleTask>(set);
        for(SingleTask task : tasklist){
            List<TaskParam> taskList = taskMap.get(task);
            if(taskList == null){
                continue;
            }
            for(TaskParam tmp : taskList){
                if(id == tmp.taskId){
                    if(modifyParam.status != null){
                        tmp.status = modifyParam.status;
                    }
                    if(modifyParam.foreground != null){
                        tmp.userParam.foreground = modifyParam.foreground;
                    }
                    if(modifyParam.network != null){
                        tmp.userParam.network = modifyParam.network;
                    }
                    if(modifyParam.callbackCondition != null){
                        tmp.userParam.callbackCondition = modifyParam.callbackCondition;
                    }
                    break;
                }
            }
        }
    }

    public void modifyTask(int id, int status) {
        modifyTask(id, new ModifyParam(status));
    }

    /**
     * Listeners run over a copy of each list, so a listener that removes its own request during
     * onResult cannot break the loop. The task is removed afterwards even when it had no list.
     */
    public void callbackResult(List<SingleTask> list) {
        for(SingleTask task : list){
            List<TaskParam> taskList = taskMap.get(task);
            if(taskList != null){
                for(TaskParam tmp : new ArrayList<TaskParam>(taskList)){
                    tmp.listener.onResult(task);
                }
            }
            removeTask(task);
        }
    }
}
