/*
 * Creates files and their parent directories from paths, reporting success as a boolean instead of
 * throwing.
 */
package mg.mapgoo.com.chedaibao.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File toFile(String path){
        // A path that TimeUtil.isEmpty treats as empty gives null.
        return TimeUtil.isEmpty(path)?null:new File(path);
    }

    public static boolean ensureDirectory(File file){
        // An existing path passes only if it is a directory; otherwise mkdirs creates every
        // missing level.
        return file != null && (file.exists() ? file.isDirectory():file.mkdirs());
    }

    public static boolean createFile(String filePath) {
        return createFile(toFile(filePath));
    }

    public static boolean createFile(File file) {
        boolean flag = false;
        if (file != null) {
            if (file.exists()) {
                // An existing path counts as created only when it is a regular file, and an
                // IOException gives false.
                flag = file.isFile();
            } else {
                if (ensureDirectory(file.getParentFile())) {
                    try {
                        flag = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return flag;
    }
}
