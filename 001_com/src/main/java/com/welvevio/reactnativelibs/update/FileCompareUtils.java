/*
 * Checks whether an unpacked React Native update on disk matches the MD5 values listed in an
 * UpdateConfigVO. compareBundle hashes index.android.bundle inside a folder and compares it with
 * the configured bundle MD5. compareImages requires the image folder to hold exactly as many
 * entries as listed images, each present as a file with a matching MD5. Both methods are static
 * and share no state.
 */
package com.welvevio.reactnativelibs.update;

import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.update.vo.ImageVO;
import com.welvevio.reactnativelibs.update.vo.UpdateConfigVO;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件对比
 */
public final class FileCompareUtils {

    private FileCompareUtils() {

    }

    /**
     * Returns false when the config is null, its bundle MD5 is empty, the bundle file is missing
     * or hashing yields an empty string. It returns true only on an exact, case-sensitive string
     * match.
     */
    public static boolean compareBundle(UpdateConfigVO updateConfigVO, String bundlePath) {
        boolean isSame = false;
        if (updateConfigVO != null && updateConfigVO != null
                && !StringUtils.isEmpty(updateConfigVO.getBundleMD5())) {
            File bundle = new File(bundlePath, "index.android.bundle");
            if (bundle.exists()) {
                String md5Str = MD5Utils.fileToMD5(bundle.getAbsolutePath());
                if (!StringUtils.isEmpty(md5Str)) {
                    isSame = md5Str.equals(updateConfigVO.getBundleMD5());
                }
            }
        }
        return isSame;
    }

    public static boolean compareImages(UpdateConfigVO updateConfigVO, String imagesPath) {
        // Starts true, so an empty image list counts as matching without the folder being read.
        boolean isSame = true;
        if (updateConfigVO != null) {
            ArrayList<ImageVO> imageVOs = updateConfigVO.getImages();
            if (!imageVOs.isEmpty()) {
                File folder = new File(imagesPath);
                if (folder.exists() && folder.isDirectory()) {
                    // The count includes every entry in the folder, subfolders too. With 3 listed
                    // images, a folder of 3 entries goes on to the per-file check, while 4 entries
                    // fails at once.
                    if (imageVOs.size() == folder.listFiles().length) {
                        int size = imageVOs.size();
                        for (int i = 0; i < size; i++) {
                            ImageVO updateImage = imageVOs.get(i);
                            File temp = new File(folder, updateImage.getName());
                            // The first missing file or MD5 mismatch sets the result to false and
                            // ends the loop.
                            if (!temp.isFile() || !temp.getName().equals(updateImage.getName())
                                    || !MD5Utils.fileToMD5(temp.getAbsolutePath()).equals(updateImage.getMd5())) {
                                isSame = false;
                                break;
                            }
                        }

                    } else {
                        isSame = false;
                    }
                } else {
                    isSame = false;
                }
            }
        } else {
            isSame = false;
        }
        return isSame;
    }
}
