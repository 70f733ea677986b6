package app.media;

import android.os.Environment;

import app.feed.ApiService;
import app.feed.ApiState;
import app.util.ApiFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Resolved once when the class loads; both paths end with a slash so file names can be
     * appended directly.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Meeyau/";
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meeyau/";


    public static ApiService createApi(){


        Gson gson = new GsonBuilder().setLenient().create();

        // The HTTP client and the Retrofit instance are built once and shared
        if (ApiState.retrofit == null) {
            // All three client timeouts are five minutes.
            ApiState.response = new OkHttpClient.Builder()
                    .connectTimeout(5L, TimeUnit.MINUTES)
                    .readTimeout(5L, TimeUnit.MINUTES)
                    .writeTimeout(5L, TimeUnit.MINUTES)
                    .build();

            // Retrofit resolves the relative paths in ApiService against this base URL, which must
            // end with a slash. String calls get the raw body; JSON replies are parsed with Gson.
            // This Gson is only wired in when the shared Retrofit is first built; later calls
            // create one that goes unused.
            ApiState.retrofit = ApiFactory.newBuilder("https://www.backend.example/Android/try1/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(ApiState.response)
                    .build();
        }
        // Each call returns a new service proxy, but all proxies share one Retrofit and one
        // OkHttpClient.
        return ApiState.retrofit.create(ApiService.class);
    }


}
