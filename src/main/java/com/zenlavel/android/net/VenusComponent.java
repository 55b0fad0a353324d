/*
 * Dagger component built from VenusModule that injects Venus and exposes the application context
 * and the scoped Gson.
 */
package com.zenlavel.android.net;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Component;

@VenusScope
@Component(modules = VenusModule.class)
interface VenusComponent {

    Context appContext();

    void inject(Venus venus);

    Gson gson();
}
