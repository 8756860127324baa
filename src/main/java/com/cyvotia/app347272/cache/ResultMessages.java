/*
 * Turns integer result codes into text: a localized string resource when one is registered,
 * otherwise the code's constant name. Both tables are filled once in the static initializer and
 * only read afterwards.
 */
package com.cyvotia.app347272.cache;

import android.content.Context;

import com.cyvotia.app347272.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {
    /**
     * Maps a code to its string resource id; it holds only failure codes that have a user-facing
     * message.
     */
    private static final Map messageResIds;
    /**
     * Maps a code to its constant name and covers every known code, including success and status
     * codes that have no resource.
     */
    private static Map messageNames;

    static {
        messageResIds = new TreeMap();
        ResultMessages.messageNames = new TreeMap();
        ResultMessages.messageResIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
        ResultMessages.messageResIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        ResultMessages.messageResIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
        ResultMessages.messageResIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
        ResultMessages.messageResIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
        ResultMessages.messageResIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
        ResultMessages.messageResIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
        ResultMessages.messageResIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        ResultMessages.messageResIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
        ResultMessages.messageResIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
        ResultMessages.messageResIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);

        // Codes in this table without a resource id, such as FAIL or SUCCESS, always resolve to
        // these raw names.
        ResultMessages.messageNames.put(268435456, "FAIL");
        ResultMessages.messageNames.put(16777216, "SUCCESS");
        ResultMessages.messageNames.put(17895697, "RESULT_NEW");
        ResultMessages.messageNames.put(16777217, "RESULT_SUCCESS");
        ResultMessages.messageNames.put(16777232, "RESULT_SUCCESS_CACHE");
        ResultMessages.messageNames.put(16777233, "RESULT_SUCCESS_FILE");
        ResultMessages.messageNames.put(268435457, "RESULT_FAIL_NOT_FOUND");
        ResultMessages.messageNames.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
        ResultMessages.messageNames.put(268435473, "RESULT_FAIL_IO_ERROR");
        ResultMessages.messageNames.put(268435712, "RESULT_FAIL_UNKNOWN");
        ResultMessages.messageNames.put(268435713, "RESULT_FAIL_NO_PROVIDER");
        ResultMessages.messageNames.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
        ResultMessages.messageNames.put(268439552, "RESULT_FAIL_TIMEOUT");
        ResultMessages.messageNames.put(268439553, "RESULT_FAIL_INVALID_URL");
        ResultMessages.messageNames.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
        ResultMessages.messageNames.put(268435729, "RESULT_FAIL_BAD_FEED");
        ResultMessages.messageNames.put(268439824, "RESULT_FAIL_NO_CONNECTION");
    }

    /**
     * Returns null for any code that is not in the table, e.g. 42.
     */
    public static final String nameOf(final int result) {
        return (String)ResultMessages.messageNames.get(Integer.valueOf(result));
    }

    /**
     * Prefers the resource: 268435457 resolves through
     * context.getString(R.string.RESULT_FAIL_NOT_FOUND), while 16777217 has no resource entry and
     * falls back to the name "RESULT_SUCCESS". An unknown code returns null, and context is used
     * only when a resource applies.
     */
    public static final String resolveMessage(final Context context, final int result) {
        if(ResultMessages.messageResIds.get(Integer.valueOf(result)) != null) {
            return context.getString(((Integer)ResultMessages.messageResIds.get(Integer.valueOf(result))).intValue());
        }
        return ResultMessages.nameOf(result);
    }
}
