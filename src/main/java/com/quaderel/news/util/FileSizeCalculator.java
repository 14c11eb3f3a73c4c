package com.quaderel.news.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSizeCalculator {

    /**
     * Returns whole KB rounded down, with a floor of 1. A missing file or up to 1024 bytes gives
     * 1; 5000 bytes gives 4. The size comes from available(), not File.length().
     */
    public static long getFileSizeKb(File file) throws IOException{
        long size = 0;
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                AppLogger.logError("cn.teamtone", "文件不存在");
                return 1;
            }
            fis = new FileInputStream(file);
            file.createNewFile();
            size = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fis != null){
                fis.close();
            }
        }

        if (size <= 1024){
            return 1;
        }else{
            return size/1024;
        }
    }
}
