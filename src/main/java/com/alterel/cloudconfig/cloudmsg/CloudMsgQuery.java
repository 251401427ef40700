/*
 * Static shortcut that returns the cached message list for a position and policy, or null.
 */
package com.alterel.cloudconfig.cloudmsg;

import java.util.List;

public class CloudMsgQuery {
    public static List getMessages(int posId, int policyId) {
        return CloudMsgCache.getInstance().getMessageList(posId, policyId);
    }
}
