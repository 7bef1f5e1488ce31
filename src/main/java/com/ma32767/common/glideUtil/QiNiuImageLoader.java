package com.ma32767.common.glideUtil;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Lets Glide load picture models such as {@link QiNiuImage}: the picture is fetched from the model's
 * address, and cached under its id (the address without the signature parameters that change on
 * every request). Register it once, e.g. in Application.onCreate:
 * {@code QiNiuImageLoader.register(context)} for the library's QiNiuImage, and
 * {@link #register(Context, Class, UrlSource)} for another model class.
 */
public class QiNiuImageLoader<T> implements StreamModelLoader<T> {

    /** How to read a model's address and cache key. */
    public interface UrlSource<T> {
        String getUrl(T model);

        String getCacheKey(T model);
    }

    private final ModelLoader<GlideUrl, InputStream> urlLoader;
    /**
     * Asked once per load for the model's address and key.
     */
    private final UrlSource<T> source;

    public QiNiuImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader, UrlSource<T> source) {
        this.urlLoader = urlLoader;
        this.source = source;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(T model, int width, int height) {
        String url = source.getUrl(model);
        if (url == null || url.length() == 0) {
            // Glide treats a null fetcher as a failed load.
            return null;
        }
        String key = source.getCacheKey(model);
        // Without a key the address itself is the key, as for a plain URL.
        return urlLoader.getResourceFetcher(new KeyedGlideUrl(url, key == null ? url : key), width, height);
    }

    /** Registers the library's {@link QiNiuImage}. */
    public static void register(Context context) {
        register(context, QiNiuImage.class, new UrlSource<QiNiuImage>() {
            @Override
            public String getUrl(QiNiuImage model) {
                return model.getImageUrl();
            }

            @Override
            public String getCacheKey(QiNiuImage model) {
                return model.getImageId();
            }
        });
    }

    /** Registers a model class with Glide, so Glide.with(..).load(model) fetches its picture. */
    public static <T> void register(Context context, Class<T> modelClass, UrlSource<T> source) {
        // Registering the same model class again replaces the earlier factory.
        Glide.get(context).register(modelClass, InputStream.class, new Factory<>(source));
    }

    /** Builds the loader on Glide's own loader of URLs. */
    public static class Factory<T> implements ModelLoaderFactory<T, InputStream> {
        private final UrlSource<T> source;

        public Factory(UrlSource<T> source) {
            this.source = source;
        }

        @Override
        public ModelLoader<T, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Uses whatever loader Glide has for GlideUrl when it builds this one.
            return new QiNiuImageLoader<>(factories.buildModelLoader(GlideUrl.class, InputStream.class), source);
        }

        @Override
        public void teardown() {
            // nothing held
        }
    }

    /** A URL cached under a key of its own. */
    private static class KeyedGlideUrl extends GlideUrl {
        private final String cacheKey;

        KeyedGlideUrl(String url, String cacheKey) {
            super(url);
            this.cacheKey = cacheKey;
        }

        @Override
        public String getCacheKey() {
            // Never null here, since getResourceFetcher falls back to the url.
            return cacheKey;
        }
    }
}
