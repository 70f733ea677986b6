/*
 * Static Retrofit and OkHttpClient slots shared process-wide, null until assigned.
 */
package app.feed;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiState {

    public static Retrofit retrofit = null;
    public static OkHttpClient response = null;

}
