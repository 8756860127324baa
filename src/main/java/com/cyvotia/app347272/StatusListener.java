/*
 * Callback contract with two update notifications, one carrying an integer status code.
 */
package com.cyvotia.app347272;

public interface StatusListener {
    public void onUpdate();

    public void onUpdate(int status_code);
}
