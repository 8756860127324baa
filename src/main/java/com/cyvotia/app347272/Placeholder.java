/*
 * Empty final class with no members.
 */
package com.cyvotia.app347272;

public final class Placeholder {
}
