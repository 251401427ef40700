/*
 * Runtime exception that carries attachment text besides its message. The text is either a string
 * given directly or the contents of a file read at construction, and callers read it back through
 * getAttachInfo.
 */
package com.alterel.exception;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;

public class AttachInfoException extends RuntimeException  {

    private static final long serialVersionUID = 1945355163434843403L;

    /**
     * Starts empty so the file reader can append to it; the string constructors overwrite it, with
     * null if null is passed.
     */
    private String mAttachInfo="";

    public AttachInfoException(String attachinfo, String detailMessage) {
        super(detailMessage);
        mAttachInfo = attachinfo;
    }

    public AttachInfoException(File file, String detailMessage) {
        super(detailMessage);
        readAttachInfo(file);
    }


    public AttachInfoException(File file, String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);

        readAttachInfo(file);
    }

    public AttachInfoException(String attachinfo, String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
        mAttachInfo = attachinfo;
    }


    /**
     * Appends each line plus a newline, so a file holding lines a and b yields "a\nb\n". Any
     * exception is caught and leaves whatever was appended so far.
     */
    private void readAttachInfo(File file)
    {
        try {
            FileInputStream is = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(
                    new FileReader(file));
            String line;
            while ( (line=reader.readLine()) != null )
            {
                mAttachInfo += line +"\n";
            }
            is.close();
            reader.close();
        } catch (Exception e) {
        }
    }

    public String getAttachInfo() {
        return mAttachInfo;
    }
}
