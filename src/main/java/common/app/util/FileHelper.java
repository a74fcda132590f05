package common.app.util;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * Creates the parent folders, then the file. Returns true when the file exists afterwards.
     */
    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
