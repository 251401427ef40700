package com.alterel.autostarts.data;

/**
 * Has no members.
 */
class AutoStartPlaceholder {
}
