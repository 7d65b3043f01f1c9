/*
 * Pairs views with image URLs and, when one of those views is clicked, opens the full-screen image
 * pager either directly or through a listener. Each registration goes into mList as a ViewUrlInfo,
 * with index -1 when none is given. A click sorts mList by index, uses the clicked view's position
 * as the start page, and joins every entry's URL with the image separator. The static methods
 * start ViewLargerImageActivity from a path string, a bitmap list, or both. Bitmaps travel through
 * the static sBitmapList, which the activity reads and later clears.
 */
package com.qualelin.server.kinclient.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.ResubmitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewLargerImageHelper {
    /**
     * Shared with ViewLargerImageActivity, which reads it in initData and sets it to null in
     * onDestroy; it must be set before that activity starts.
     */
    private static List<Bitmap> sBitmapList;
    private Context mContext;
    private List<ViewUrlInfo> mList;
    private String imagePaths;
    private int imageIndex = 0;
    private boolean showIndex;

    /**
     * One registered image: the view that opens the pager (may be null), its URL, and its page
     * index, which is -1 when added without one.
     */
    class ViewUrlInfo {
        public View view;
        public String url;
        public int index;

        public ViewUrlInfo(View view, String url, int index) {
            this.view = view;
            this.url = url;
            this.index = index;
        }
    }

    class ImageClickListener implements View.OnClickListener {
        private int mIndex;

        public ImageClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Clicks that ResubmitUtil judges to be repeats are ignored.
            if (ResubmitUtil.isRepeatClick()) {
                return;
            }
            // Collections.sort is stable, so entries with -1 come first in the order they were
            // added, then indexed entries in ascending order. For example, indices [3, -1, 0]
            // become [-1, 0, 3], and that shifts the page of each indexed image.
            Collections.sort(mList, new Comparator<ViewUrlInfo>() {
                @Override
                public int compare(ViewUrlInfo lhs, ViewUrlInfo rhs) {
                    return (lhs.index - rhs.index);
                }
            });
            boolean isSpecifiedIndex = false;
            int index = 0;
            boolean isFirst = false;
            // The clicked view's position in the sorted list is the page to open
            for (int i = 0; i < mList.size(); i++) {
                ViewUrlInfo info = mList.get(i);
                if (info != null && info.view != null && info.view == v) {
                    index = i;
                    if (info.index >= 0) {
                        isSpecifiedIndex = true;
                    }
                    isFirst = true;
                    break;
                }
            }
            // If the clicked view is no longer in mList, for example after clear(), nothing opens.
            if (isFirst) {
                if (mListener != null) {
                    mListener.onViewLargerImage(getImageUrls(isSpecifiedIndex), index);
                } else {
                    viewLargerImage(mContext, getImageUrls(isSpecifiedIndex), index, showIndex);
                }

            }
        }
    }

    private ViewLargerImageListener mListener;

    public ViewLargerImageHelper(Context context) {
        mContext = context;
        mListener = null;
        imageIndex = 0;
        mList = new ArrayList<ViewUrlInfo>();
        showIndex = true;
    }

    public ViewLargerImageHelper(Context context, boolean showIndex) {
        mContext = context;
        mListener = null;
        imageIndex = 0;
        mList = new ArrayList<ViewUrlInfo>();
        this.showIndex = showIndex;
    }

    /**
     * This constructor leaves mContext null, so clicks rely on the listener; viewLargerImage does
     * nothing with a null context.
     */
    public ViewLargerImageHelper(ViewLargerImageListener listener) {
        mListener = listener;
        imageIndex = 0;
        mList = new ArrayList<ViewUrlInfo>();
        showIndex = true;
    }

    /**
     * Registers a view without an index. If the view is already present, only its URL is replaced,
     * so two calls for one view still give one page. A null view still adds an entry: its image
     * appears in the pager but has no click to open it. Example: adding (a, "u1") then (b, "u2")
     * and clicking b opens page 1 of "u1" and "u2" joined.
     */
    public void addImageClickListener(View v, String url) {
        if (v != null) {
            boolean hasClickListener = false;
            for (int i = 0; i < mList.size(); i++) {
                ViewUrlInfo info = mList.get(i);
                if (info != null && info.view != null && info.view == v) {
                    hasClickListener = true;
                    info.url = url;
                    break;
                }
            }
            if (!hasClickListener) {
                mList.add(new ViewUrlInfo(v, url, -1));
                v.setOnClickListener(new ImageClickListener(-1));
            }
        } else {
            mList.add(new ViewUrlInfo(v, url, -1));
        }
    }

    /**
     * Registers a view at a fixed page index, and negative indices are ignored. An entry that
     * already holds this index takes the new URL and view; otherwise a new entry is added.
     */
    public void addImageClickListener(View v, String url, int index) {
        if (index < 0) {
            return;
        }

        boolean hasClickListener = false;
        for (int i = 0; i < mList.size(); i++) {
            ViewUrlInfo info = mList.get(i);
            if (info != null && info.index == index) {
                hasClickListener = true;
                info.url = url;
                info.view = v;
                break;
            }
        }
        if (!hasClickListener) {
            mList.add(new ViewUrlInfo(v, url, index));
        }

        // A view backs only one index, so any other entry holding this view loses it. Example: (v,
        // "x", 2) then (v, "y", 0) leaves index 2 without a view, and clicking v opens page 0 of
        // "y" and "x" joined.
        if (v != null) {
            v.setOnClickListener(new ImageClickListener(-1));

            for (int i = 0; i < mList.size(); i++) {
                ViewUrlInfo info = mList.get(i);
                if (info != null && info.view != null && info.view == v
                        && info.index != index) {
                    info.view = null;
                }
            }
        }
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Returns null when mList is empty. A null URL adds an empty segment, so the page count and
     * positions still match mList.
     */
    private String getImageUrls(boolean withIndex) {
        if (withIndex) {
            Collections.sort(mList, new Comparator<ViewUrlInfo>() {
                @Override
                public int compare(ViewUrlInfo lhs, ViewUrlInfo rhs) {
                    return (lhs.index - rhs.index);
                }
            });
        }

        String urlStr = null;
        for (int i = 0; i < mList.size(); i++) {
            ViewUrlInfo info = mList.get(i);
            if (info != null) {
                if (urlStr == null) {
                    urlStr = info.url == null ? "" : info.url;
                } else {
                    urlStr += ImageStrUtil.getImageSeparator()
                            + (info.url == null ? "" : info.url);
                }
            }
        }

        return urlStr;
    }

    /**
     * Does nothing when context is null; the activity splits paths back into pages with
     * ImageStrUtil.
     */
    public static void viewLargerImage(Context context, String paths,
                                       int index, boolean showIndex) {
        if (context != null) {
            Intent intent = new Intent(context, ViewLargerImageActivity.class);
            intent.putExtra("key_view_image_path", paths);
            intent.putExtra("key_view_image_index", index);
            intent.putExtra("key_view_show_index", showIndex);
            context.startActivity(intent);
        }
    }

    public interface ViewLargerImageListener {
        void onViewLargerImage(String paths, int index);
    }

    public static List<Bitmap> getBitmapList() {
        return sBitmapList;
    }

    public static void setBitmapList(List<Bitmap> mBitmapList) {
        ViewLargerImageHelper.sBitmapList = mBitmapList;
    }

    /**
     * The list goes through sBitmapList instead of the intent, and no path is sent, so the pager
     * shows one page per bitmap. Nothing happens if the context or the list is null.
     */
    public static void viewLargerBitmap(Context context, List<Bitmap> bitmap,
                                        int index, boolean showIndex) {
        if (context != null && bitmap != null) {
            setBitmapList(bitmap);
            Intent intent = new Intent(context, ViewLargerImageActivity.class);
            intent.putExtra("key_view_image_index", index);
            intent.putExtra("key_view_show_index", showIndex);
            context.startActivity(intent);
        }
    }

    /**
     * Sends both paths and bitmaps. A null bitmap list here also clears whatever list sBitmapList
     * held. For each page the adapter prefers a non-blank path and falls back to the bitmap at the
     * same position.
     */
    public static void viewLargerPic(Context context, String paths,
                                     List<Bitmap> bitmap, int index, boolean showIndex) {
        if (context != null) {
            setBitmapList(bitmap);
            Intent intent = new Intent(context, ViewLargerImageActivity.class);
            intent.putExtra("key_view_image_path", paths);
            intent.putExtra("key_view_image_index", index);
            intent.putExtra("key_view_show_index", showIndex);
            context.startActivity(intent);
        }
    }
}
