package com.ab.http.part;

import java.io.File;
import java.net.URLConnection;

/**
 * A file sent as a form part; the content type is guessed from the file name.
 */
public class FilePart extends FormPart {

    private final File file;

    public FilePart(File file) {
        super(file.getName());
        this.file = file;
    }

    public String getContentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    public File getFile() {
        return file;
    }
}
