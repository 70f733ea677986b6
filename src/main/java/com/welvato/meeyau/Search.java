/*
 * Shows the users that match a search query passed in the launching intent. onCreate reads the
 * stored token and the "search" extra, checks connectivity and a non-empty query, and then
 * enqueues fetchSearch with a scalars converter so the reply arrives as a raw String handled by
 * SearchCallback. populateResults is static and works on the activity passed to it: it parses that
 * string into TextSextetB rows and installs a FollowingAdapter on the list. emptyText shows the
 * message for a missing query, no connection or unparseable JSON.
 */
package com.welvato.meeyau;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.feed.ApiService;
import app.feed.SearchCallback;
import app.adapter.FollowingAdapter;
import app.model.TextSextetB;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Search extends AppCompatActivity {
    public ListView listView;
    public  SharedPreferences prefs;
    public String searchQuery="";
    public String userToken="";
    public FollowingAdapter adapter;
    public TextView emptyText;

    /**
     * Rows are built only when "status" equals the string "true". For example,
     * {"status":"true","details":[{...}]} yields one row per element of "details".
     */
    public static void populateResults(Search context, String response) {
        try {
            JSONObject responseJSON = new JSONObject(response);
            // optString returns an empty string for a missing key, so this check cannot throw; a
            // missing or non-"true" status leaves the list as it was and shows no message.
            if (responseJSON.optString("status").equals("true")) {

            ArrayList<TextSextetB> trendItems= new ArrayList<>();
            JSONArray data = responseJSON.getJSONArray("details");
                for (int j=0; j<data.length(); j++){

                    TextSextetB item = new TextSextetB();
                    JSONObject obj= data.getJSONObject(j);

                    // getString throws JSONException when any of these six keys is missing, which
                    // abandons every row, including those already parsed, and falls through to the
                    // no-result message.
                    String uid = obj.getString("uid");
                    String userid = obj.getString("userid");
                    String dp= obj.getString("dp");
                    String name = obj.getString("name");
                    String follow = obj.getString("follow");
                    String priv = obj.getString("private");
                    // The generic TextSextetB slots carry dp in message, uid in id, name in note,
                    // userid in code, follow in source and private in target; anything that reads
                    // these rows must use the same mapping.
                    item.message = dp;
                    item.id = uid;
                    item.note = name;
                    item.code = userid;
                    item.source = follow;
                    item.target = priv;
                    trendItems.add(item);
                }
                FollowingAdapter adapter =new FollowingAdapter(context,trendItems,0);
                // Each successful parse replaces the activity's adapter reference, so it always
                // points at the adapter now on screen.
                context.adapter= adapter;
                context.listView.setAdapter(adapter);

          }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON failure reaches this message; an empty "details" array gives an empty
            // list with emptyText unchanged.
            context.emptyText.setVisibility(View.VISIBLE);
            context.emptyText.setText("No search result found !");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        listView = findViewById(R.id.listview);
        emptyText = findViewById(R.id.noty);
        prefs=getSharedPreferences("Total", MODE_PRIVATE);
        prefs.edit();
        // Null when no token has been stored; it is passed to fetchSearch unchanged.
        userToken=prefs.getString("Udery",null);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.search);
        Bundle bundle= getIntent().getExtras();
        if (bundle != null) {
            // Without extras searchQuery keeps its initial empty string, which leads to the
            // keywords prompt below.
            searchQuery=bundle.getString("search");
        }
        if (Network.isConnected(this)){
                if (!"".equals(searchQuery)){
                    ApiService service  = new Retrofit.Builder()
                            .baseUrl("https://api.example/Android/try1/")
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .build()
                            .create(ApiService.class);
                    String token= userToken;
                    Call<String> call = service.fetchSearch(token,searchQuery);
                    // enqueue returns at once; results arrive later through the callback, after
                    // onCreate has finished.
                    call.enqueue(new SearchCallback(this));
                } else {
                    emptyText.setText("Please enter your search keywords");
                }
            } else {
                emptyText.setText("Please check you internet connection");
            }
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
