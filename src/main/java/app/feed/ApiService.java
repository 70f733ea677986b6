/*
 * Declares the Retrofit endpoints of the feed backend, each a relative PHP path resolved against
 * the base URL of whichever Retrofit instance builds this interface. Most calls return the raw
 * reply body as a String, the kind of body the String callbacks in this package pass on to a
 * parser. The user lookup and notification calls return a Gson JsonObject and the upload returns a
 * Placeholder, so that Retrofit instance needs converters for all three types. No request is sent
 * until the returned Call is enqueued or executed.
 */
package app.feed;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Form-encoded, so the fields travel in the request body, and Retrofit leaves out any field
     * whose value is null.
     */
    @FormUrlEncoded
    @POST("insertUser.php")
    Call<String> insertUser(@Field("name") String name, @Field("email") String email, @Field("dp") String dp, @Field("token") String token);

    /**
     * pri is an Integer, so passing null drops it from the form instead of sending a default
     * value.
     */
    @FormUrlEncoded
    @POST("updateUser.php")
    Call<String> updateUser(@Field("uid") String uid, @Field("name") String name, @Field("bio") String bio, @Field("dp") String dp, @Field("uname") String uname, @Field("pri") Integer pri);

    /**
     * motion, reverse, mic and isPrivate go out as integer text, and isPrivate is sent under the
     * form key private.
     */
    @FormUrlEncoded
    @POST("insertVideo.php")
    Call<String> insertVideo(@Field("uid") String uid, @Field("video") String video, @Field("music") String music, @Field("motion") Integer motion, @Field("desc") String desc, @Field("thumb") String thumb, @Field("reverse") Integer reverse, @Field("mic") Integer mic, @Field("art") String art, @Field("tag") String tag, @Field("private") Integer isPrivate);

    /**
     * Takes no parameters, unlike fetchTrendLogin below, which adds the uid to the query string.
     */
    @GET("fetchTrend.php")
    Call<String> fetchTrend();

    @GET("fetchTrendLogin.php")
    Call<String> fetchTrendLogin(@Query("uid") String uid);

    @GET("fetchCommented.php")
    Call<String> fetchCommented(@Query("uid") String uid);

    @GET("fetchFollowLogin.php")
    Call<String> fetchFollowLogin(@Query("uid") String uid);

    @GET("fetchTop50Liked.php")
    Call<String> fetchTop50Liked(@Query("uid") String uid);

    @GET("fetchRequested.php")
    Call<String> fetchRequested(@Query("uid") String uid);

    @GET("fetchProfile.php")
    Call<String> fetchProfile(@Query("uid") String uid);

    @GET("fetchWholeuser.php")
    Call<String> fetchWholeUser(@Query("uid") String uid);

    @GET("fetchWholeuserLiked.php")
    Call<String> fetchWholeUserLiked(@Query("uid") String uid);

    @GET("fetchFollowing.php")
    Call<String> fetchFollowing(@Query("uid") String uid);

    @GET("fetchFollowed.php")
    Call<String> fetchFollowed(@Query("uid") String uid);

    @GET("fetchFollower.php")
    Call<String> fetchFollower(@Query("uid") String uid);

    @GET("fetchLiked.php")
    Call<String> fetchLiked(@Query("uid") String uid);

    @GET("fetchComment.php")
    Call<String> fetchComment(@Query("vid") String vid);

    @GET("fetchWholeother.php")
    Call<String> fetchWholeOther(@Query("uid") String uid, @Query("oid") String oid);

    @GET("fetchMusic.php")
    Call<String> fetchMusic();

    /**
     * Retrofit URL-encodes the search text into the query string, so spaces and symbols need no
     * escaping by the caller.
     */
    @GET("fetchSearch.php")
    Call<String> fetchSearch(@Query("uid") String uid, @Query("search") String search);

    @POST("insertLike.php")
    Call<String> insertLike(@Query("uid") String uid, @Query("vid") String vid);

    /**
     * prive is passed as a String here, while updateUser sends its pri flag as an Integer.
     */
    @POST("insertFollow.php")
    Call<String> insertFollow(@Query("uid") String uid, @Query("oid") String oid, @Query("prive") String prive);

    /**
     * The comment text travels in the query string, where it is URL-encoded, and not in a request
     * body.
     */
    @POST("insertComment.php")
    Call<String> insertComment(@Query("uid") String uid, @Query("vid") String vid, @Query("comment") String comment);

    @POST("deleteVideo.php")
    Call<String> deleteVideo(@Query("uid") String uid, @Query("vid") String vid);

    @POST("insertSuggest.php")
    Call<String> insertSuggest(@Query("uid") String uid, @Query("sugg") String sugg);

    /**
     * Unlike the calls above, the reply is converted to a JsonObject, and the email is the only
     * lookup value sent.
     */
    @POST("fetchUder.php")
    Call<JsonObject> fetchUser(@Query("email") String email);

    /**
     * Multipart upload with three parts sent in argument order; the reply is parsed into
     * Placeholder.
     */
    @Multipart
    @POST("videoUpload.php")
    Call<Placeholder> uploadVideo(@Part MultipartBody.Part part, @Part MultipartBody.Part part2, @Part MultipartBody.Part part3);

    /**
     * The notification calls return JsonObject and send ids, plus a request flag or comment text
     * for follow and comment, as query parameters.
     */
    @POST("notification.php")
    Call<JsonObject> sendNotification(@Query("uid") String uid, @Query("thumb") String thumb);

    @POST("notificationLike.php")
    Call<JsonObject> notifyLike(@Query("uid") String uid, @Query("oid") String oid);

    @POST("notificationFollow.php")
    Call<JsonObject> notifyFollow(@Query("uid") String uid, @Query("oid") String oid, @Query("req") String req);

    @POST("notificationComment.php")
    Call<JsonObject> notifyComment(@Query("uid") String uid, @Query("oid") String oid, @Query("cmnts") String cmnts);
}
