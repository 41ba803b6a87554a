/*
 * Stand-in for the mobile-backend SDK's multipart upload body (not in the tree; the app uploads no
 * files): writes its form and tells its length.
 */
package com.calralix.cloud.mobile;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

class BaseMultipartEntity {

    private final MultipartFormWriter form = new MultipartFormWriter();

    public void writeTo(OutputStream out) {
        form.writeTo(out);
    }

    public long getContentLength() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        form.writeTo(out);
        return out.size();
    }
}
