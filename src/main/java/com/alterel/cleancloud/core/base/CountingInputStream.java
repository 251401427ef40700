/*
 * Wraps an InputStream and counts the bytes delivered by its read methods, passing every other
 * call straight to the source.
 */
package com.alterel.cleancloud.core.base;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream
{
    /**
     * Only bytes returned by read are counted; skip, mark and reset leave the count alone, so
     * bytes re-read after a reset are counted again.
     */
    private int bytesRead = 0;
    private InputStream source;


    public CountingInputStream(InputStream inputStream)
    {
        this.source = inputStream;
    }

    @Override
    public int available() throws IOException
    {
        return source.available();
    }

    @Override
    public void close() throws IOException
    {
        source.close();
    }

    @Override
    public void mark(int readlimit)
    {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported()
    {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException
    {
        int n = source.read();
        // A result of -1 marks end of stream and adds nothing.
        if (n != -1)
            bytesRead++;
        return n;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        int n = source.read(buffer); 
        // Only positive results are added, so end of stream and zero-length reads leave the total
        // unchanged; reads of 100 and then 50 bytes give 150.
        if (n > 0)
            bytesRead += n;
        return n;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        int n = source.read(buffer, byteOffset, byteCount);
        if (n > 0)
            bytesRead += n;
        return n;
    }

    @Override
    public synchronized void reset() throws IOException
    {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException
    {
        return source.skip(byteCount);
    }
    
    public int getBytesRead() { return bytesRead; }
}
