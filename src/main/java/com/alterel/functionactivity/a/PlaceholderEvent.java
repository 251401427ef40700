/*
 * Bus event with no fields, used purely as a signal by its type.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class PlaceholderEvent extends BaseEvent {
}
