/*
 * A Handler that only holds a Context and binds to the looper of the thread that constructs it.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.os.Handler;

/**
 * 处理图片循环播放Handler
 *
 */
public class ImageCycleViewHandler extends Handler {
    Context context;

    public ImageCycleViewHandler(Context context) {
        this.context = context;
    }
}
