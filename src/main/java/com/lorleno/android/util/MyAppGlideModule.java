package com.lorleno.android.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        b.d.a.a.a.a.a_2 factory = new b.d.a.a.a.a.a_2();
        registry.a_5.a(b.e.b.y.i_2.class, InputStream.class, factory);
    }
}
