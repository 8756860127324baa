/*
 * Mutable integer flag word carried by download results and read through getFlags.
 */
package com.cyvotia.app347272.download;

public interface Status {
    int getFlags();

    void setFlags(int flags);
}
