/*
 * Returns true only for a non-blank path whose File exists; null, blank or missing paths, or a
 * check that throws, give false, and the untrimmed path is the one checked.
 */
package me.iwf.photopicker.utils;

import android.util.Log;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        boolean flag = false;
        if(path != null && path.trim().length()>0){
            try {
                File f = new File(path);
                if (!f.exists()) {
                    return flag;
                }
            } catch (Exception e) {
                return flag;
            }
            Log.e("TMG",path + "file not exists");
            flag = true;
        }
        return flag;
    }

}
