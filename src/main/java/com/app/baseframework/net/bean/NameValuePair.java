package com.app.baseframework.net.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A request parameter: a name with a text value, or with a file and the file name it is sent
 * under.
 */
public class NameValuePair implements Serializable {

    private String name;
    private String value;
    private File file;
    private String fileName;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NameValuePair(String name, File file, String fileName) {
        this.name = name;
        this.file = file;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}
