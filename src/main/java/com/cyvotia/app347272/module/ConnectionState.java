/*
 * Network reachability states, with airplane mode kept apart from plain disconnection.
 */
package com.cyvotia.app347272.module;

public enum ConnectionState {
    CONNECTED,
    AIRPLANE_MODE,
    DISCONNECTED
}
