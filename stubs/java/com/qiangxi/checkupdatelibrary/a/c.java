// Replacement for the update library's download callback (not served): success, progress, failure.
package com.qiangxi.checkupdatelibrary.a;

import java.io.File;

public interface c {
    void a(File file);

    void a(long progress, long max);

    void a(String error);
}
