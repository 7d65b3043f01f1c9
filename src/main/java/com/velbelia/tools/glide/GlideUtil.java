/*
 * Static helpers that load images into an ImageView through Glide, bound to an Activity, Fragment
 * or Context so requests can follow that owner's lifecycle. Each URL method follows one pattern: a
 * null or empty URL loads the defaultId drawable resource directly. Otherwise the URL loads with
 * defaultId as the placeholder and/or error image, and DiskCacheStrategy.ALL caches both source
 * and transformed results. Bitmap variants re-encode an in-memory Bitmap to PNG bytes and skip the
 * disk cache.
 */
package com.velbelia.tools.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velbelia.tools.utils.DimenUtil;

import java.io.ByteArrayOutputStream;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * The empty-URL branch needs no placeholder or error, since the local resource is itself the
     * image. In the URL branch, defaultId shows while loading and stays if the load fails.
     */
    public static void loadImage(Activity activity, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity)
                    .load(defaultId)
                    .into(iv);
        } else {
            Glide.with(activity)
                    .load(url)
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * Same logic as the Activity overload, with the request bound to the support Fragment.
     */
    public static void loadImage(Fragment fragment, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(fragment)
                    .load(defaultId)
                    .into(iv);
        } else {
            Glide.with(fragment)
                    .load(url)
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * Same logic again for callers that hold only a Context.
     */
    public static void loadImage(Context context, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(defaultId)
                    .into(iv);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * Rounds only the top two corners, with a fixed 10 dp radius converted to pixels. CenterCrop
     * runs first so the rounded corners fall on the cropped edges; rounding before cropping could
     * cut the corners away.
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(defaultId)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, 10), 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(iv);
        } else {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, 10), 0, RoundedCornersTransformation.CornerType.TOP))
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * Like loadRoundImage, but it rounds all four corners, and r is a radius in dp that goes
     * through DimenUtil.dp2px, so callers pass dp, not pixels.
     */
    public static void loadAllRoundImage(Context context, String url, ImageView iv, int defaultId, int r){
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(defaultId)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, r), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv);
        } else {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, r), 0, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * With no placeholder, the view keeps its previous content until the URL loads. defaultId
     * appears only for an empty URL or a failed load.
     */
    public static void loadImageNoHolder(Fragment fragment, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(fragment)
                    .load(defaultId)
                    .into(iv);
        } else {
            Glide.with(fragment)
                    .load(url)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * A null bitmap is ignored and the view stays unchanged. PNG is lossless, so the quality
     * argument of 100 has no effect. The bytes let Glide apply its transformations, and NONE keeps
     * this in-memory data out of the disk cache.
     */
    public static void loadRoundBitmap(Context context, ImageView iv, Bitmap bitmap){
        if(bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            Glide.with(context)
                    .load(datas)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        }
    }

    /**
     * Same as loadRoundBitmap, but with a caller-supplied radius r in dp instead of the fixed 10.
     */
    public static void loadAllRoundBitmap(Context context, ImageView iv, Bitmap bitmap, int r){
        if(bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            Glide.with(context)
                    .load(datas)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, DimenUtil.dp2px(context, r), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        }
    }

    /**
     * Unlike the five-argument overload, this applies no CenterCrop, so all four corners are
     * rounded at 10 dp on the uncropped image.
     */
    public static void loadAllRoundImage(Context context, String url, ImageView iv, int defaultId){
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(defaultId)
                    .bitmapTransform(new RoundedCornersTransformation(context, DimenUtil.dp2px(context, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv);
        } else {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(context, DimenUtil.dp2px(context, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

}
