/*
 * Bus event that carries a single APKModel, which may be null.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import com.alterel.model.APKModel;

public class ApkModelEvent extends BaseEvent {
    public APKModel model = null;

    public ApkModelEvent(APKModel model) {
        this.model = model;
    }
}
