/*
 * Turns integer result codes into display text. A code that has a string resource gives the
 * localized message, and any other code falls back to a fixed name. Two static TreeMaps hold these
 * lookups; they are filled once when the class loads and are only read after that.
 */
package com.cyvotia.app203950.cache;

import android.content.Context;

import com.cyvotia.app203950.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps result codes to message resources and names.
 */
public final class ResultMessages {
    /**
     * Keys are autoboxed Integer codes and values are string resource ids. Only failure codes are
     * listed here, so every success code goes through the name fallback.
     */
    private static final Map resourceIds = new TreeMap();
    static {
        resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
        resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
        resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
        resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
        resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
        resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
        resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
        resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
        resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
    }
    
    /**
     * Holds every code in resourceIds, plus the general FAIL and SUCCESS values and the individual
     * success codes.
     */
    private static Map names = new TreeMap();
    static {
        names.put(268435456, "FAIL");
        names.put(16777216, "SUCCESS");
        names.put(17895697, "RESULT_NEW");
        names.put(16777217, "RESULT_SUCCESS");
        names.put(16777232, "RESULT_SUCCESS_CACHE");
        names.put(16777233, "RESULT_SUCCESS_FILE");
        names.put(268435457, "RESULT_FAIL_NOT_FOUND");
        names.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
        names.put(268435473, "RESULT_FAIL_IO_ERROR");
        names.put(268435712, "RESULT_FAIL_UNKNOWN");
        names.put(268435713, "RESULT_FAIL_NO_PROVIDER");
        names.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
        names.put(268439552, "RESULT_FAIL_TIMEOUT");
        names.put(268439553, "RESULT_FAIL_INVALID_URL");
        names.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
        names.put(268435729, "RESULT_FAIL_BAD_FEED");
        names.put(268439824, "RESULT_FAIL_NO_CONNECTION");
    }
    
    public static final String getResultName(int result) {
        // The int is boxed to Integer so it matches the stored keys. A code that is not in the map
        // returns null.
        return (String) names.get(result);
    }
    
    public static final String getResultMessage(Context context, int result) {
        // The resource map is looked up twice, and context is used only when a resource is found.
        // A code listed only in names returns that name, and a code in neither map returns null.
        return resourceIds.get(result) != null ? context.getString((Integer)resourceIds.get(result)) : getResultName(result);
    }
}
