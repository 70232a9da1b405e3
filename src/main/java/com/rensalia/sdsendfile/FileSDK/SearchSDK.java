/*
 * getFilesBySD walks external storage depth first, on the calling thread, and collects a FileBean
 * for each file whose extension FileType.of maps to the requested type. FileType ties each
 * category to an icon, a label and its extensions. Lookup goes in declaration order, and Uknow,
 * which lists no extensions, catches every other name.
 */
package com.rensalia.sdsendfile.FileSDK;

import android.os.Environment;

import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Finds the files of one type on external storage.
 */
public class SearchSDK {
    private static final SearchSDK INSTANCE = new SearchSDK();

    public static SearchSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The constant names travel as the "fileType" extra, so they stay as they are. Uknow holds
     * every file that no other type claims.
     */
    public enum FileType {
        Apk(R.drawable.type_apk, "安装包", "apk"),
        Png(R.drawable.type_png, "图片", "png", "jpg", "jpeg", "gif", "bmp", "webp"),
        Zip(R.drawable.type_zip, "压缩包", "zip", "rar", "7z", "tar", "gz"),
        Pdf(R.drawable.type_pdf, "PDF", "pdf"),
        Word(R.drawable.type_word, "文档", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "txt"),
        Video(R.drawable.type_video, "视频", "mp4", "avi", "mkv", "mov", "3gp", "flv", "wmv"),
        Muisc(R.drawable.type_music, "音乐", "mp3", "wav", "flac", "aac", "ogg", "m4a", "amr"),
        Uknow(R.drawable.type_unknown, "文件");

        private final int mIcon;
        private final String mName;
        private final List<String> mExtensions;

        FileType(int icon, String name, String... extensions) {
            mIcon = icon;
            mName = name;
            // For Uknow the list is empty, so contains never matches and Uknow is reached only by
            // the fallback below.
            mExtensions = Arrays.asList(extensions);
        }

        public int getIcon() {
            return mIcon;
        }

        public String getName() {
            return mName;
        }

        /**
         * The type a file name belongs to, by its extension, case-insensitive.
         */
        public static FileType of(String fileName) {
            // Takes the text after the last dot, lowercased. "Photo.JPG" gives "jpg" and so Png;
            // "a.tar.gz" gives "gz" and so Zip. A name with no dot gives "", which no type lists,
            // so it falls to Uknow.
            String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            for (FileType type : values()) {
                if (type.mExtensions.contains(extension)) {
                    return type;
                }
            }
            return Uknow;
        }
    }

    /**
     * Every file of the type anywhere on external storage.
     */
    public List<FileBean> getFilesBySD(FileType type) {
        List<FileBean> list = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), type, list);
        return list;
    }

    private void scan(File dir, FileType type, List<FileBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or an I/O error, and that branch is
        // skipped silently.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, type, list);
            } else if (FileType.of(file.getName()) == type) {
                // A new formatter is made for each file, and it uses the device's default time
                // zone.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(file.lastModified()));
                list.add(new FileBean(file.getName(), formatSize(file.length()), file.getAbsolutePath(), time, type));
            }
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1,572,864 bytes gives 1536.0 here; one loop pass makes 1.5 with unit MB,
        // printed as "1.5MB". 1023 bytes never reaches this and prints "1023B".
        double value = size / 1024.0;
        int unit = 0;
        // Stops at TB, so larger sizes print as thousands of TB instead of indexing past the
        // array.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f%s", value, units[unit]);
    }
}
