/*
 * Retrofit service with two GET paths, the sports config JSON and /json, both parsed into
 * AppConfiguration and delivered asynchronously to a Callback.
 */
package com.caltazo.livestream.interfaces;

import com.caltazo.livestream.objects.AppConfiguration;

import retrofit.Callback;
import retrofit.http.GET;

public interface ConfigurationService {

    @GET("/sports/config.json")
    void getConfiguration(Callback<AppConfiguration> callback);

    @GET("/json")
    void getIpConfiguration(Callback<AppConfiguration> callback);
}
