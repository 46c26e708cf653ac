package com.pelsatro.goddess.publics.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流操作的小工具
 */
public class IoUtils {

    /** 关闭流，null 和关闭时的异常都忽略 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions from close still reach the
                // caller.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
