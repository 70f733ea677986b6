/*
 * Lets the user edit name, username, bio, profile picture and privacy flag. onCreate reads the
 * "Udery" value from the "Total" preferences and fetches the profile, handing the reply to
 * EditProfileCallback; parseProfile fills the inputs, picture and toggle from such a JSON reply.
 * Tapping the picture opens the cropper activity, and onActivityResult keeps the cropped file path
 * and sets hasNewImage. The update button checks the inputs in order and sends updateUser,
 * including a picture file name only when a new image was cropped, with the reply and chosen
 * privacy passed to PrivacyCallback.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.feed.ApiService;
import app.feed.EditProfileCallback;
import app.feed.PrivacyCallback;
import app.media.ApiClient;
import app.util.Network;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Activity {
    /**
     * Sent as the image name in updateUser; empty when the picture was not changed.
     */
    public String imageName = "";

    /**
     * Created during field initialisation, before onCreate, and used only for the update request;
     * the profile fetch builds its own Retrofit client.
     */
    public ApiService apiService = ApiClient.createApi();
    public String userId;

    public Button updateButton;
    public ImageView dpView;
    public EditText nameInput, usernameInput, bioInput;
    public ToggleButton privateToggle;
    public GifView loader;

    public String imagePath;
    /**
     * Set true only after a crop returns RESULT_OK; it decides whether the cropped file's name is
     * sent on update.
     */
    public Boolean hasNewImage = false;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * 1 when the private toggle is checked at update time, 0 otherwise.
     */
    public int privacy = 0;

    /**
     * Requires status "true" and a details array; each entry overwrites the inputs, so with
     * several entries the last one wins. A missing field throws JSONException, which is only
     * printed, so inputs filled before it keep their new values.
     */
    public static void parseProfile(EditProfile activity, String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optString("status").equals("true")) {

                JSONArray dataArray = obj.getJSONArray("details");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataobj = dataArray.getJSONObject(i);

                    String names = dataobj.getString("names");
                    String dp = dataobj.getString("dp");
                    String userid = dataobj.getString("userid");
                    String desc = dataobj.getString("descri");
                    String priv = dataobj.getString("private");

                    activity.nameInput.setText(names);
                    activity.usernameInput.setText(userid);
                    activity.bioInput.setText(desc);
                    // dp is a file name appended to the server's picture folder; Picasso loads it
                    // asynchronously into dpView.
                    String imagePath = "http://www.app.example/Android/try1/dp/" + dp;
                    Picasso.with(activity).load(imagePath).into(activity.dpView, null);
                    // Only a value of 1 checks the toggle; it is never unchecked here, so
                    // otherwise the layout's state stands.
                    if (Integer.parseInt(priv) == 1) {
                        activity.privateToggle.setChecked(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 203 is the request code passed to startActivityForResult when the picture is tapped.
        if (requestCode == 203) {
            CropImageView.CropResult cropResult = result != null ? (CropImage.ActivityResult) result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                Uri resultUri = cropResult.getUri();
                File file = null;
                try {
                    file = new File(new URI("" + resultUri));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                imagePath = "" + file;
                dpView.setImageURI(Uri.parse(imagePath));
                hasNewImage = true;
            } else if (resultCode == 204) {
                Exception error = cropResult.getError();
                hasNewImage = false;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        updateButton = (Button) findViewById(R.id.update);
        dpView = (ImageView) findViewById(R.id.dp);
        nameInput = (EditText) findViewById(R.id.names);
        usernameInput = (EditText) findViewById(R.id.uname);
        bioInput = (EditText) findViewById(R.id.bio);
        loader = (GifView) findViewById(R.id.loader);
        privateToggle = (ToggleButton) findViewById(R.id.pri);

        prefs = getApplicationContext().getSharedPreferences("Total", 0);
        prefsEditor = prefs.edit();
        userId = prefs.getString("Udery", null);
        // This client decodes the profile reply as a raw String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.app.example/Android/try1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        retrofit.create(ApiService.class).fetchProfile(userId).enqueue(new EditProfileCallback(this));
        // Options get guidelines on and are validated, then packed with a null source into the
        // "CROP_IMAGE_EXTRA_BUNDLE" extra for CropImageActivity.
        dpView.setOnClickListener(v -> {
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.validate();
            options.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);

        });

        updateButton.setOnClickListener(v -> {
            // Without a connection the tap does nothing and shows no message.
            if (Network.isConnected(getApplicationContext())) {

                try {
                    String names = "" + nameInput.getText().toString();
                    String desc = "" + bioInput.getText().toString();
                    String user_name = "" + usernameInput.getText().toString();
                    Boolean isPrivate = privateToggle.isChecked();

                    // Checks run in order and only the first failure is shown: a one-letter name
                    // reports the name rule even if the username is also bad; "john doe1" passes
                    // the length check with 9 characters but fails the space rule.
                    if (names.length() < 2) {
                        Toast.makeText(getApplicationContext(), "Name should be atleast 2 characters", Toast.LENGTH_LONG).show();
                    } else if (user_name.length() < 6) {
                        Toast.makeText(getApplicationContext(), "Username should be atleast 6 characters", Toast.LENGTH_LONG).show();
                    }
                    else if (user_name.contains(" ")) {
                        Toast.makeText(getApplicationContext(), "Username should be not contain spaces", Toast.LENGTH_LONG).show();
                    } else {
                        if (isPrivate) {
                            privacy = 1;
                        } else {
                            privacy = 0;
                        }
                        // The loader replaces the button while the request runs; nothing in this
                        // class shows the button again.
                        loader.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.GONE);

                        if (hasNewImage) {
                            // Only the part after the last '/' is sent: /x/cache/crop.jpg gives
                            // crop.jpg.
                            imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1).trim();
                        } else {
                            imageName = "";
                        }
                        apiService.updateUser(userId, names, desc, imageName, user_name, privacy).enqueue(new PrivacyCallback(this, privacy));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
