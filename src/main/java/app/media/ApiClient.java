package app.media;

import android.os.Environment;

import c.e.d.FieldNamingPolicy;
import c.e.d.Gson;
import c.e.d.LongSerializationPolicy;
import c.e.d.c0.Excluder;
import app.feed.ApiService;
import app.feed.ApiState;
import support.RetrofitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import i.OkHttpClient;
import i.j0.Util;
import l.Converter;
import l.Retrofit;
import l.Utils;
import l.b0.a.GsonConverterFactory;

public class ApiClient {

    /**
     * Resolved once when the class loads; both paths end with a slash so file names can be
     * appended directly.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Meeyau/";
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meeyau/";


    public static ApiService createApi(){


        final Excluder excluder = Excluder.DEFAULT;
        final LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        final FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        final HashMap instanceCreators = new HashMap<>();
        final ArrayList builderFactories = new ArrayList<>();
        final ArrayList hierarchyFactories = new ArrayList<>();
        final ArrayList factories = new ArrayList<>();
        factories.addAll(builderFactories);
        Collections.reverse(factories);
        factories.addAll(hierarchyFactories);


        Gson gson = new Gson(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, true, false, longSerializationPolicy, factories);

        // The HTTP client and the Retrofit instance are built once and shared
        if (ApiState.retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // All three client timeouts are five minutes; checkDuration rejects negative or
            // out-of-range durations by throwing.
            clientBuilder.x_2 = Util.checkDuration("timeout", 5L, TimeUnit.MINUTES);
            clientBuilder.z = Util.checkDuration("timeout", 5L, TimeUnit.MINUTES);
            clientBuilder.y = Util.checkDuration("timeout", 5L, TimeUnit.MINUTES);
            ApiState.httpClient = new OkHttpClient(clientBuilder);

            // Retrofit resolves the relative paths in ApiService against this base URL, which must
            // end with a slash.
            Retrofit.Builder retrofitBuilder = RetrofitBuilders.withBaseUrl("https://www.backend.example/Android/try1/");
            // This Gson is only wired in when the shared Retrofit is first built; later calls
            // create one that goes unused.
            GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
            List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories;
            Utils.checkNotNull(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            OkHttpClient client = ApiState.httpClient;
            Utils.checkNotNull(client, "client == null");
            Utils.checkNotNull(client, "factory == null");
            retrofitBuilder.callFactory = client;
            ApiState.retrofit = retrofitBuilder.build();
        }
        // Each call returns a new service proxy, but all proxies share one Retrofit and one
        // OkHttpClient.
        return ApiState.retrofit.create(ApiService.class);
    }


}
