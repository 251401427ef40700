package com.ixvatra.security.main.ui.event;

import client.core.model.BaseEvent;

/**
 * The main screen's scan or clean state changed. Posted for the main screen only: other listeners skip it.
 */
public class MainStateEvent extends BaseEvent {
}
