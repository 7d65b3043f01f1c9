/*
 * Opens a video with MediaMetadataRetriever, from an http, https or widevine URL or from any other
 * path, to make a scaled thumbnail bitmap or a duration in whole seconds. Each method releases its
 * own retriever in a finally block. The exceptions each method catches end in a null bitmap or a
 * zero duration.
 */
package com.qualelin.server.kinclient.chat.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.velbelia.tools.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;

public class VideoUtil {
    /**
     * 获取视频缩略图
     */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // URLs with these schemes go through the overload that takes a header map, here empty;
            // other paths use the single-argument form.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new HashMap());
            } else {
                retriever.setDataSource(url);
            }
            // The no-argument form leaves the choice of frame position to the retriever.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (bitmap != null) {
            // The thumbnail keeps the frame's aspect ratio and fits within width x height, never
            // enlarged, e.g. 1920x1080 within 320x640 gives 320x180.
            float scale = Math.min(1f, Math.min(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight()));
            // Math.max keeps each side at least 1 pixel for very thin frames. For example, 4000x10
            // within 100x100 scales by 0.025 to 100x0.25, and the height rounds to 0 and is raised
            // to 1.
            int bitWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int bitHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            LogUtil.e("VideoUtil", "thumb size: " + bitWidth + "," + bitHeight);
            // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the returned thumbnail
            // stays usable.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitWidth, bitHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 获取视频时长（秒，向上取整）
     */
    public static int getVideoDuration(String url) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new HashMap());
            } else {
                retriever.setDataSource(url);
            }
            String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Width and height are read only for the log line.
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtil.e("VideoUtil", "video duration: " + videoDuration + ", " + width + "x" + height);
            // A missing duration makes parseInt throw NumberFormatException, which is an
            // IllegalArgumentException, so the method returns 0.
            int time = Integer.parseInt(videoDuration);
            // Adding 999 before integer division rounds milliseconds up. For example, 1001 ms
            // gives 2 s, 1000 ms gives 1 s and 0 ms stays 0.
            time = time + 999;
            duration = time / 1000;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
