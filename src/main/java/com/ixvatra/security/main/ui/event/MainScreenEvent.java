package com.ixvatra.security.main.ui.event;

import client.core.model.BaseEvent;

/**
 * The main screen was shown or left. Posted for the main screen only: other listeners skip it.
 */
public class MainScreenEvent extends BaseEvent {
}
