/*
 * Registers with Glide's generated app module a loader that lets Firebase Storage StorageReference
 * objects be used as image sources, read through an InputStream.
 */
package com.lorleno.android.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        FirebaseImageLoader.Factory factory = new FirebaseImageLoader.Factory();
        // append adds this factory after any loaders already registered for StorageReference,
        // rather than replacing them.
        registry.append(StorageReference.class, InputStream.class, factory);
    }
}
