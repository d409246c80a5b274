/*
 * Gives the app's Glide request manager typed return values: each builder method it overrides
 * calls the base RequestManager and narrows the result to GlideRequest or GlideRequests, so
 * chained calls keep the app's own request and options types. Requests are created in as(), which
 * builds a GlideRequest bound to this manager. The base class's load, asBitmap, asDrawable and
 * download methods build their requests through as(), and that is why the casts hold. Default
 * request options go through setRequestOptions, which stores them as GlideOptions.
 */
package com.zenrorio.tools.helpers.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link RequestManager} to support generated API from extensions.
 */
public class GlideRequests extends RequestManager {

    /**
     * Passes everything unchanged to RequestManager, which registers with the given lifecycle to
     * start, pause and clear its requests.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Central factory: every cast below depends on this method returning GlideRequest rather
        // than the base RequestBuilder.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
    // GlideOptions-based APIs.
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Merges the given options into the existing defaults, whereas setDefaultRequestOptions
        // below replaces them; the cast holds because the base returns this manager.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // The listener joins the defaults used by requests this manager starts; the base returns
        // this manager, so the cast holds.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }
    // Generic manager methods, overridden to return the correct type.
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // Narrowing cast only: the base builds the Bitmap request through as(), so the object is
        // already a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts a Drawable request for the given model, and the annotation
        // allows a null model.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The id may name a raw or a drawable resource, as the two annotations state.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }
    @Deprecated
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Keeps the deprecation of the overridden method, so callers still get the warning.
        return (GlideRequest<Drawable>) super.load(url);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all overload for any other model type; Glide's registry picks the loader for it
        // when the load runs.
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // downloadOnly and download yield the source file on disk instead of a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        // The warning is suppressed because the generic cast cannot be checked at runtime; the
        // base builds this File request through as() as well.
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are, so any extension settings
        // they carry are kept.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Plain RequestOptions are copied into a fresh GlideOptions, so the stored default
            // always has the generated options type; for example, a RequestOptions with a
            // placeholder becomes a GlideOptions with the same placeholder.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
