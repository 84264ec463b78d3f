package com.ab.http.part;

/**
 * One part of a multipart form, sent under a file name.
 */
public abstract class FormPart {

    private final String fileName;

    protected FormPart(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
