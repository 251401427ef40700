/*
 * Final holder class for resource attribute constants; it declares no members.
 */
package com.alterel.res;

public final class ResAttrs {

}
