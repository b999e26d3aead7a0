package com.quavira.malayalamscrap.Libraries;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies until the end of the input. A read or write failure is thrown to the caller, so a
     * truncated copy is never taken for a whole one.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            // A read may return fewer bytes than asked, so only count bytes are written; -1
            // ends the copy.
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }


}
