package com.ab.http.part;

/**
 * Bytes in memory sent as a form part under a file name.
 */
public class BytesPart extends FormPart {

    private final byte[] bytes;
    private final String contentType;

    public BytesPart(String fileName, byte[] bytes, String contentType) {
        super(fileName);
        this.bytes = bytes;
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
