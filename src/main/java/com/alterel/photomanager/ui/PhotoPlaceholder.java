package com.alterel.photomanager.ui;

/**
 * Empty class with no members.
 */
class PhotoPlaceholder {
}
