package com.cyvotia.app203950.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream stream) {
        super(stream);
    }

    // Keeps skipping until n bytes are skipped or the underlying stream stops advancing.
    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0L;
        // An n of zero or less returns 0 without calling skip.
        while (skipped < n) {
            long count = in.skip(n - skipped);
            // A zero count ends the loop, so a stream at its end, or one that cannot skip, never
            // spins; the result may be less than n.
            if (count == 0L) {
                break;
            } else {
                skipped = skipped + count;
            }
        }
        return skipped;
    }
}
