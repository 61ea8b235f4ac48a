package com.sytaza.beeld.callback;

import java.io.File;

/**
 * Receives a downloaded file with the mode it was requested under; the file may be null.
 */
public interface FileCallback {
    void onFileReady(File file, String mode);
}
