/*
 * Read-only record of one found file: its name, its size as text such as "1.5MB", its absolute
 * path, its last-modified time as "yyyy-MM-dd HH:mm" text, and the FileType it matched.
 */
package com.rensalia.sdsendfile.Bean.SQL;

import com.rensalia.sdsendfile.FileSDK.SearchSDK;

public class FileBean {
    private String name;
    private String size;
    private String path;
    private String time;
    private SearchSDK.FileType fileType;

    public FileBean(String name, String size, String path, String time, SearchSDK.FileType fileType) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.time = time;
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public SearchSDK.FileType getFileType() {
        return fileType;
    }
}
