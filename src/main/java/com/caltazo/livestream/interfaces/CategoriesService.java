/*
 * Retrofit service that fetches the sports categories JSON, delivered asynchronously to the
 * supplied Callback as a CategoriesResponse.
 */
package com.caltazo.livestream.interfaces;

import com.caltazo.livestream.objects.CategoriesResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface CategoriesService {

    @GET("/sports/categories.json")
    void onGetCategoriesList(Callback<CategoriesResponse> callback);
}
