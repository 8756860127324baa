/*
 * Base Status holding a single int flag word that starts at 268435456 and is replaced whole by
 * setFlags.
 */
package com.cyvotia.app347272.download;

public abstract class AbstractStatus implements Status {
    private int flags;

    public AbstractStatus() {
        flags = 268435456;
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
