/*
 * Empty final class with no members.
 */
package com.zenlato.common;

public final class Utils {
}
