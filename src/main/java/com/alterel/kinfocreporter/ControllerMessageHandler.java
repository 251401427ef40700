/*
 * Dispatches messages from the controller's queue. Type 2, which
 * PrivateDataReportController.request sends, runs checkReportPermission with the message's
 * listener. Other types, null messages and messages without a listener are dropped.
 */
package com.alterel.kinfocreporter;

import com.alterel.kinfoc.base.ControllerMessage;
import com.alterel.kinfoc.base.MessageHandler;

class ControllerMessageHandler implements MessageHandler<ControllerMessage>{
    final PrivateDataReportController controller;

    ControllerMessageHandler(PrivateDataReportController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(ControllerMessage msg) {
        if (msg != null && msg.listener != null) {
            switch(msg.type) {
            case 2:
                controller.checkReportPermission(msg.listener);
                break;
            }
        }

    }

}
