/*
 * Cache record holding a path, a url, a compressed flag and a payload, read from and written to a
 * binary stream in the same field order. The name field is not serialized; it only identifies the
 * record, and reset leaves it intact. readFrom passes a compressed payload through
 * GzipSafeCodec.decompress and clears the flag.
 */
package com.alterel.net.db;

import com.alterel.net.GzipSafeCodec;
import com.alterel.net.util.ByteStringReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AppCacheModel extends IDBModel {
    private String name = "";
    private String path = "";
    private String url = "";
    private boolean compressed = false;
    private byte[] payload = null;

    public AppCacheModel(){
        modelType = ModelType.Model_AppCache;
    }


    // Layout: length-prefixed path, length-prefixed url, compressed flag byte, length-prefixed payload.
    // Reading stops at the first field that does not fit into the available bytes.
    @Override public void readFrom(DataInputStream is) throws IOException {
        // available() is taken as the size of the whole record; offset counts the bytes consumed
        // so each length can be checked against what remains.
        int filesize = is.available();
        if (filesize <= 0 || filesize < 4) {
            return ;
        }
        int offset = 0;
        int n = is.readInt(); offset = offset + 4;
        // A negative length or one running past the end stops reading and leaves later fields at
        // their reset values; e.g. filesize 10 and n 8 gives 4 + 8 = 12 > 10, so path stays empty.
        if (n < 0 || filesize < offset + n) {
            return ;
        }else if (n > 0){
            byte[] buffer = new byte[n];
            is.read(buffer);
            offset = offset + n;
            ByteStringReader bsr = new ByteStringReader(buffer);
            path = bsr.readString(n);
        }
        if (filesize < offset + 4) {
            return ;
        }
        n = is.readInt(); offset = offset + 4;
        if (n < 0 || filesize < offset + n) {
            return ;
        }else if (n > 0){
            byte[] buffer = new byte[n];
            is.read(buffer);
            offset = offset + n;
            ByteStringReader bsr = new ByteStringReader(buffer);
            url = bsr.readString(n);
        }
        if (filesize < offset + 1) {
            return ;
        }
        // Any nonzero flag byte counts as compressed.
        byte b = is.readByte();offset++;
        if (b == 0){
            compressed = false;
        }else {
            compressed = true;
        }
        if (filesize < offset + 4) {
            return ;
        }
        n = is.readInt(); offset = offset + 4;
        // A zero-length payload also stops reading, so payload stays null rather than becoming an
        // empty array.
        if (n <= 0 || filesize < offset + n) {
            return ;
        }
        payload = new byte[n];
        is.read(payload); offset = offset + n;
        if (compressed) {
            // The payload is kept decompressed, so compressed is cleared and writeTo marks these
            // raw bytes as uncompressed.
            payload = GzipSafeCodec.decompress(payload, 0, payload.length);
            compressed = false;
        }
    }

    @Override public void writeTo(DataOutputStream os) throws IOException {
        byte[] path_stream = path.getBytes("UTF-8");
        os.writeInt(path_stream.length);
        os.write(path_stream);
        byte[] url_stream  = url.getBytes("UTF-8");
        os.writeInt(url_stream.length);
        os.write(url_stream);
        if(compressed){
            os.writeByte(0x01);
        }else{
            os.writeByte(0x00);
        }
        // A null payload is written as length 0, which readFrom turns back into null.
        if (payload == null) {
            os.writeInt(0);
        }else {
            os.writeInt(payload.length);
            os.write(payload);
        }
    }

    /**
     * name is kept because ModelStreams derives the file path from it, and ModelStore calls reset
     * before reading.
     */
    @Override public void reset() {
        path = "";
        url = "";
        compressed = false;
        payload = null;
    }

    public String getName(){return  name;}
    /**
     * Null is ignored, keeping the previous value.
     */
    public void setName(String s){
        if (s != null) {
            name = s;
        }
    }

    public String getPath(){return path;}
    public void setPath(String s){
        if (s != null) {
            path = s;
        }
    }

    public String getUrl(){return  url;}
    public void setUrl(String s){
        if (s != null){
            url = s;
        }
    }

    public void setCompressed(boolean b){compressed = b;}

    public byte[] getPayload() {return payload;}
    public void setPayload(byte[] d){payload = d;}
}
