/*
 * Builds Universal Image Loader options for module icons, with a new options object on every call.
 */
package com.teldanex.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldanex.R;

public class DisplayOptionsUtils {

    /**
     * Module icons: the placeholder icon until the image loads, and again when it can't.
     */
    public static DisplayImageOptions getDefaultOptions() {
        // Caching in memory and on disk lets a grid redraw reuse a downloaded icon instead of
        // fetching it again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_module)
                .showImageOnFail(R.drawable.ic_module)
                .showImageForEmptyUri(R.drawable.ic_module)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
