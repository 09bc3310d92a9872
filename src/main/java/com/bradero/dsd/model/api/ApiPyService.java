/*
 * Retrofit contract for the second backend, fetching analysis data with a caller-supplied
 * Authorization token.
 */
package com.bradero.dsd.model.api;

import com.bradero.dsd.model.AnalysisBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ApiPyService {
    @GET("api/v2/analysis")
    Observable<AnalysisBean> getAnalysisApi(@Header("Authorization") String toke);
}
