/*
 * Event marking the start of a boost scan of one SCAN_TYPE; toString logs the type's ordinal
 * rather than its name, so the number follows enum order.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;

public class BoostStartEvent extends BaseEvent
{
  SCAN_TYPE type = SCAN_TYPE.UNKNOWN;

  public BoostStartEvent(SCAN_TYPE t) {
    this.type = t;
  }

  public SCAN_TYPE getScanType() {
    return this.type;
  }
  @Override
  public String toString() {
    return "[MEBoostStartEvent] : " + this.type.ordinal();
  }
}
