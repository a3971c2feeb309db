/*
 * Marker interface that declares no members, so implementing classes share only the type.
 */
package com.tmall.mmaster2.mbase.entity;

public interface IEntity {
}
