/*
 * Pairs a worker id with the worker's display name.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class AssistantTogetherWorker implements IEntity {

    public String workerId;
    public String workerName;
}
