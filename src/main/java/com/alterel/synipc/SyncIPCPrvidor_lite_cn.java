/*
 * Subclass of SyncIPCPrvidor that adds nothing and inherits all its behaviour.
 */
package com.alterel.synipc;

public class SyncIPCPrvidor_lite_cn extends SyncIPCPrvidor {
}
