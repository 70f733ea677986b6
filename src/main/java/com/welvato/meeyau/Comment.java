/*
 * Shows the comments for one video in a list and posts new ones. onCreate reads the video id and
 * type from the intent extras and the "Udery" value from the "Total" preferences, then calls
 * loadComments, whose Retrofit callback hands the raw body to parseComments to rebuild the adapter
 * and the count label. Sending a comment fires two server requests, bumps the locally cached
 * comment count, clears the input and reloads the whole list after a delay through
 * refreshComments. The public fields are shared between the listeners and the static helpers,
 * which take the activity as a parameter.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommentAdapter;
import app.feed.ApiService;
import app.feed.EmptyCallback2;
import app.feed.TrendDatabase;
import app.media.ApiClient;
import app.model.TextQuad;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends Activity {
    public ListView commentList;
    public CommentAdapter adapter;
    public TrendDatabase dbHelper;
    public ImageView hideButton;
    public TextView totalText;
    public EditText commentInput;
    public LinearLayout hider;
    /**
     * Both stay empty strings unless the launching intent carries a "vid" extra; type is then null
     * if no "type" extra was given.
     */
    public String vid = "", type = "";
    public SharedPreferences prefs;
    public String userId = "";

    /**
     * Only a body whose status field is the string "true" replaces the adapter; any other status
     * leaves the list and the label as they were. Each details entry needs comment, dp, name and
     * uid fields. A missing one, a missing details array or a non-JSON body throws JSONException,
     * so no items are shown and the label reads the no-comments text, even if earlier entries
     * parsed.
     */
    public static void parseComments(Comment activity, String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("true")) {
                ArrayList<TextQuad> itemArrayList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TextQuad item = new TextQuad();
                    // jsonObject is reused for each array element; the outer object is not needed
                    // once details has been taken.
                    jsonObject = jsonArray.getJSONObject(i);
                    item.comment = jsonObject.getString("comment");
                    item.dp = jsonObject.getString("dp");
                    item.title = jsonObject.getString("name");
                    item.uid = jsonObject.getString("uid");
                    itemArrayList.add(item);
                }
                activity.adapter = new CommentAdapter(activity, itemArrayList);
                activity.commentList.setAdapter(activity.adapter);
                // Three entries give "Total 3 comments"; an empty details array gives "Total 0
                // comments", not the no-comments text.
                activity.totalText.setText("Total " + itemArrayList.size() + " comments");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.totalText.setText("No comments yet !");
        }
    }

    /**
     * Builds a fresh Retrofit client with the scalars converter on each call, so the body arrives
     * as a plain String for parseComments. The call is enqueued, so onResponse runs later on the
     * main thread and may touch the views directly.
     */
    public final void loadComments() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.app.example/Android/try1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiService api = retrofit.create(ApiService.class);
        api.fetchComment(vid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // Non-2xx responses and network failures, whose onFailure is empty, leave the list
                // unchanged and show no message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());
                        String jsonresponse = response.body().toString();
                        parseComments(Comment.this, jsonresponse);
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        commentList = (ListView) findViewById(R.id.list);
        hideButton = (ImageView) findViewById(R.id.hide);
        totalText = (TextView) findViewById(R.id.total);
        commentInput = (EditText) findViewById(R.id.comment);
        hider = (LinearLayout) findViewById(R.id.hider);
        // vid is only overwritten when the extras hold a "vid" string; the same value is the fetch
        // key and the key for the cached comment count.
        Bundle b = getIntent().getExtras();
        if (b.getString("vid") != null) {
            vid = b.getString("vid");
            type = b.getString("type");
        }
        // userId is null when nothing is stored under "Udery".
        prefs = getApplicationContext().getSharedPreferences("Total", 0);
        prefs.edit();
        userId = prefs.getString("Udery", null);
        dbHelper = TrendDatabase.getInstance(this);
        // Loading starts before the listeners are attached; the callback only needs the views
        // found above.
        loadComments();
        // Both the hide icon and the hider area close the screen.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the input field itself sends the text it holds at that moment; a tap on the
        // empty field only starts typing.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentInput.getText().toString();
                if (comment.isEmpty()) {
                    return;
                }
                // One comment sends two requests: requestComment through the app.feed client and
                // notifyComment through the app.media client, whose reply goes to EmptyCallback2.
                app.feed.ApiClient.requestComment(userId, vid, comment);
                ApiService apiService = ApiClient.createApi();
                apiService.notifyComment(userId,vid,comment).enqueue(new EmptyCallback2());
                // For "trend" videos, the cached trend row matching vid counts one more comment.
                // Other videos go through incrementCommentCount instead.
                if ("trend".equals(type)) {
                    // mark the cached trend video as commented
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.execSQL("UPDATE trend SET comments = comments + 1 WHERE vid=?", new Object[]{String.valueOf(vid)});
                } else {
                    dbHelper.incrementCommentCount(vid);
                }
                // With the field cleared, a second tap returns early at the empty check until new
                // text is typed.
                commentInput.setText("");
                // reload the list once the server has stored the new comment
                Handler handler = new Handler();
                // After 3000 ms the list is fetched again in full rather than the new comment
                // being appended locally.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshComments(Comment.this);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Static entry used by the delayed Runnable; it runs loadComments on the given activity.
     */
    public static void refreshComments(Comment activity) {
        activity.loadComments();
    }
}
