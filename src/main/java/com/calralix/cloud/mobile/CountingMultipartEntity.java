/*
 * Reports upload progress for a multipart body. writeTo wraps the target stream in a
 * CountingOutputStream sized by getContentLength, so every byte the superclass writes passes
 * through it. Each write adds to a running count and sends a rounded percentage to the
 * MaxValueHolder, until one report reaches exactly 100.
 */
package com.calralix.cloud.mobile;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * アップロードの進捗を通知するマルチパートエンティティ
 *
 */
final class CountingMultipartEntity extends BaseMultipartEntity
{
    private MaxValueHolder progressListener;

    @Override
    public final void writeTo(final OutputStream outstream)
    {
        super.writeTo(new CountingOutputStream(outstream, this.progressListener, this.getContentLength()));
    }

    /**
     * {@link java.io.OutputStream}のラッパー.<br>
     * さらに進捗を計算する.
     *
     */
    public static class CountingOutputStream extends FilterOutputStream
    {
        private final MaxValueHolder progressCallback;

        /** 100%(フルサイズ) */
        private long totalSize;
        /** 現在のupload済みのサイズ. */
        private long uploadedSize;

        /** 100%の進捗が出力されたか */
        private boolean hasReportedDone = false;

        public CountingOutputStream(final OutputStream out, final MaxValueHolder progressCallback, final long totalSize)
        {
            super(out);
            this.progressCallback = progressCallback;
            this.totalSize = totalSize;
            this.uploadedSize = 0;
        }

        private void notifyCallback()
        {
            if(!this.hasReportedDone)
            {
                // Float division then rounding: 996 of 1000 bytes gives 99.6, which rounds to 100
                // and stops later reports. A totalSize of 0 gives NaN (rounds to 0) or Infinity
                // (rounds to Integer.MAX_VALUE), and neither ends reporting.
                int progress = Math.round((float)this.uploadedSize / this.totalSize * 100);
                if(this.progressCallback != null)
                {
                    this.progressCallback.updateMax(progress);
                }

                if(progress == 100)
                {
                    //100%だったらフラッグを立てておく
                    this.hasReportedDone = true;
                }
            }
        }

        @Override
        public void write(final int oneByte) throws IOException
        {
            this.out.write(oneByte);
            this.uploadedSize += 1;
            this.notifyCallback();
        }

        /**
         * Overriding the bulk write hands the chunk to the wrapped stream in one call and counts
         * it once; FilterOutputStream's default would route each byte through write(int).
         */
        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException
        {
            this.out.write(buffer, offset, length);
            this.uploadedSize += length;
            this.notifyCallback();
        }

    }

}
