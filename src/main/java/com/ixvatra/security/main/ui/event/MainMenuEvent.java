package com.ixvatra.security.main.ui.event;

import client.core.model.BaseEvent;

/**
 * The main screen's menu opened or closed. Posted for the main screen only: other listeners skip it.
 */
public class MainMenuEvent extends BaseEvent {
}
