package com.rensalia.sdsendfile.Util;

import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Packs files into a zip archive off the UI thread; the listener is called on that worker thread.
 */
public class Zip4JUtils {
    private static final Zip4JUtils INSTANCE = new Zip4JUtils();

    public interface OnZipListener {
        void completed();

        void progress(int progressPercentage);

        void error(String msg);
    }

    public static Zip4JUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Writes a new archive at zipPath holding the files, replacing any earlier file there.
     */
    public void zipFile(final String zipPath, final OnZipListener listener, final File... files) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File zip = new File(zipPath);
                    // Removes a prior archive, so the files start a new one instead of being added
                    // to the old.
                    zip.delete();
                    ZipFile zipFile = new ZipFile(zip);
                    Set<String> names = new HashSet<>();
                    for (int i = 0; i < files.length; i++) {
                        // Installed APKs are all named base.apk: a repeated name takes its folder's.
                        ZipParameters parameters = new ZipParameters();
                        String name = files[i].getName();
                        // A second base.apk from folder pkg-1 is stored as pkg-1_base.apk.
                        parameters.setFileNameInZip(names.add(name) ? name : files[i].getParentFile().getName() + "_" + name);
                        zipFile.addFile(files[i], parameters);
                        // Integer percent after each file. Three files report 33, 66, 100. With no
                        // files, no progress is reported.
                        listener.progress((i + 1) * 100 / files.length);
                    }
                    zipFile.close();
                    listener.completed();
                } catch (Exception e) {
                    // Any failure ends here. getMessage may be null.
                    listener.error(e.getMessage());
                }
            }
        });
    }
}
