/*
 * Declares the Retrofit contract the app uses to call its backend for accounts, parent and helper
 * profiles, children's records, bookings, shifts, donations, news and ratings. Each method maps to
 * one relative endpoint, and its return type tells Retrofit which model to decode the reply into.
 * Nothing runs until the caller executes or enqueues the returned Call. Login, registration and
 * password reset take no token. Every other call needs the caller to pass the Authorization header
 * value itself, because no shared header handling appears here.
 */
package id.co.bribenix.abkhelper.service;

import id.co.bribenix.abkhelper.model.Ads;
import id.co.bribenix.abkhelper.model.AvilableAlready;
import id.co.bribenix.abkhelper.model.Behaviour;
import id.co.bribenix.abkhelper.model.Booking;
import id.co.bribenix.abkhelper.model.BookingDataHelper;
import id.co.bribenix.abkhelper.model.BookingHistory;
import id.co.bribenix.abkhelper.model.BookingHistoryHelper;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.ChildDonation;
import id.co.bribenix.abkhelper.model.ChildSet;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.model.ClientBooking;
import id.co.bribenix.abkhelper.model.DonatedChild;
import id.co.bribenix.abkhelper.model.HelperBalance;
import id.co.bribenix.abkhelper.model.HelperBooking;
import id.co.bribenix.abkhelper.model.HelperNeeds;
import id.co.bribenix.abkhelper.model.HelperShift;
import id.co.bribenix.abkhelper.model.News;
import id.co.bribenix.abkhelper.model.Phisics;
import id.co.bribenix.abkhelper.model.Place;
import id.co.bribenix.abkhelper.model.RatingList;
import id.co.bribenix.abkhelper.model.Register;
import id.co.bribenix.abkhelper.model.ResponseCheckJadwal;
import id.co.bribenix.abkhelper.model.ResultDonation;
import id.co.bribenix.abkhelper.model.SetShift;
import id.co.bribenix.abkhelper.model.Shift;
import id.co.bribenix.abkhelper.model.ShiftGenerally;
import id.co.bribenix.abkhelper.model.Users;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface APIService {

    /*Auth*/
    @FormUrlEncoded
    @POST("login")
    Call<Users> loginUser(@Field("email")String username, @Field("password")String password);

    /**
     * Role is sent as a plain form field and the server decides what each value means. Both
     * password fields are sent as given, with no matching check here.
     */
    @FormUrlEncoded
    @POST("register")
    Call<Register> postRegister(@Field("email") String email, @Field("name")String name, @Field("password")String password,
                               @Field("password_confirmation")String password_confirmation, @Field("certificate")String certif,
                                @Field("role") int role);

    /**
     * Only the email is sent, and no token is needed because the user is not signed in.
     */
    @FormUrlEncoded
    @POST("forgot/password")
    Call<Users> forgotPassword(@Field("email")String username);

    /**
     * Needs the current password as old_password besides the new pair, and an Authorization token
     * from an active session.
     */
    @FormUrlEncoded
    @POST("change/password")
    Call<Users> changePassword(@Field("password")String password,
                               @Field("password_confirmation")String confirm_password,
                               @Field("old_password")String old_password,
                               @Header("Authorization") String authorization);
    /*End*/

    @FormUrlEncoded
    @POST("post/profile")
    Call<Users> postProfileOrtu(@Field("name")String name,
                                @Field("email")String email,
                                @Field("address")String address,
                                @Field("phone")String phone,
                                @Field("occupation")String occupation,
                                @Field("date_of_birth")String dob,
                                @Field("status")String status,
                                @Field("gender")String gender,
                                @Header("Authorization") String authorization);

    /**
     * The unnamed MultipartBody.Part must be built by the caller with its own form name and file
     * body. The RequestBody goes out as a second part named image.
     */
    @Multipart
    @POST("image/profile/update")
    Call<Users> uploadProfileOrtPic(@Part MultipartBody.Part image, @Part("image")RequestBody descrp, @Header("Authorization") String authorization);

    /**
     * Matches the parent profile post but adds the bank, account and account_owner fields and
     * targets the helper/ route. A null argument leaves its field out of the form.
     */
    @FormUrlEncoded
    @POST("helper/post/profile")
    Call<Users> postProfileHelper(@Field("name")String name,
                                @Field("email")String email,
                                @Field("address")String address,
                                @Field("phone")String phone,
                                @Field("occupation")String occupation,
                                @Field("date_of_birth")String dob,
                                @Field("status")String status,
                                @Field("gender")String gender,
                                @Field("bank")String bank,
                                @Field("account")String account,
                                @Field("account_owner")String acc_owner,
                                @Header("Authorization") String authorization);

    /**
     * Behavioural and physical barriers are sent here as single strings. postObstacles sends them
     * as arrays for a child that already exists.
     */
    @FormUrlEncoded
    @POST("post/child")
    Call<ChildSet> postPenyandang(@Field("name")String name,
                                  @Field("date_of_birth")String dateofbirth,
                                  @Field("gender")String gender,
                                  @Field("height")String height,
                                  @Field("weight")String weight,
                                  @Field("behavioral_barriers")String behaviour,
                                  @Field("phisical_barriers")String phisic,
                                  @Field("doctor")String doctor_name,
                                  @Field("doctor_phone")String doctor_phone,
                                  @Field("emergency_medicine")String emergency_medicine,
                                  @Field("unique_treatment")String unique_treatment,
                                  @Header("Authorization") String authorization);

    /**
     * Takes child_id to pick the record and, unlike postPenyandang, carries no barrier fields.
     * Changing barriers therefore goes through postObstacles.
     */
    @FormUrlEncoded
    @POST("update/child")
    Call<ChildSet> editPenyandang(@Field("name")String name,
                                  @Field("date_of_birth")String dateofbirth,
                                  @Field("gender")String gender,
                                  @Field("height")String height,
                                  @Field("weight")String weight,
                                  @Field("child_id")String childId,
                                  @Field("doctor")String doctor_name,
                                  @Field("doctor_phone")String doctor_phone,
                                  @Field("emergency_medicine")String emergency_medicine,
                                  @Field("unique_treatment")String unique_treatment,
                                  @Header("Authorization") String authorization);

    /**
     * child_id travels as its own multipart part, so the caller must wrap the id string in a
     * RequestBody next to the image part.
     */
    @Multipart
    @POST("update/child/image")
    Call<ChildSet> uploadPenyandangPic(@Part MultipartBody.Part image,
                                       @Part("image")RequestBody descrp,
                                       @Part("child_id")RequestBody child_id,
                                       @Header("Authorization") String authorization);

    /**
     * Same endpoint as getShiftGenerally, but the reply is decoded into Shift. Which method a
     * caller picks only decides the model it gets back.
     */
    @GET("shift")
    Call<Shift> getShiftList(@Header("Authorization") String authorization);

    /**
     * Returns the children linked to the account owning the token. That id is what later calls
     * take as child_id.
     */
    @GET("child/list")
    Call<Child> getChildList(@Header("Authorization") String authorization);

    /**
     * Takes the same date, child, place, needs and time window as postBooking, minus helper ids.
     * Its ResponseCheckJadwal reply is where the caller finds helpers before booking.
     */
    @FormUrlEncoded
    @POST("available/helper")
    Call<ResponseCheckJadwal> availableHelper(@Field("date")String dates,
                                        @Field("child_id")String child_id,
                                        @Field("helper_needs")String needs,
                                        @Field("start")String start,
                                        @Field("end")String end,
                                        @Field("place_id")String place,
                                        @Header("Authorization") String authorization);

    /**
     * helper_id is a JSONArray in one form field. Unless a registered converter says otherwise,
     * Retrofit sends its toString() form, the JSON text of the array, for the server to parse.
     */
    @FormUrlEncoded
    @POST("post/booking")
    Call<Booking> postBooking(@Field("date")String dates,
                              @Field("child_id")String child_id,
                              @Field("place_id")String place,
                              @Field("helper_needs")String needs,
                              @Field("start")String start,
                              @Field("end")String end,
                              @Field("helper_id")JSONArray array,
                              @Header("Authorization") String authorization);

    /**
     * The place ids returned here are what availableHelper and postBooking expect in place_id.
     */
    @GET("place")
    Call<Place> getPlace(@Header("Authorization") String authorization);

    /**
     * Both barrier lists go as JSON array text in one field each, so a list of ids such as two
     * entries becomes a single string like [1,2].
     */
    @FormUrlEncoded
    @POST("post/obstacle")
    Call<Child_> postObstacles(@Field("behavioral_barriers")JSONArray mentalObstacle,
                               @Field("phisical_barriers")JSONArray physicObstacles,
                               @Field("child_id")String child_id,
                               @Header("Authorization") String authorization);

    /**
     * Supplies the behavioural barrier choices whose values feed postObstacles.
     */
    @GET("obstacle/behavior")
    Call<Behaviour> getObstacleBehaviour(@Header("Authorization") String authorization);

    @GET("obstacle/phisics")
    Call<Phisics> getObstaclePhisics(@Header("Authorization") String authorization);

    /**
     * Lists children open for donation. Their ids pair with postDonation.
     */
    @GET("donation")
    Call<ChildDonation> getDonationList(@Header("Authorization") String authorization);

    /**
     * Amount is a string, so formatting and validation are up to the caller and the server.
     */
    @FormUrlEncoded
    @POST("post/donation")
    Call<ResultDonation> postDonation(@Field("child_id")String child_id,
                                      @Field("amount")String amount,
                                      @Field("donation_id")String donation_id,
                                      @Header("Authorization") String authorization);

    @GET("news")
    Call<News> getNews(@Header("Authorization") String authorization);

    @GET("ads")
    Call<Ads> getAds(@Header("Authorization") String authorization);

    @GET("booking")
    Call<ClientBooking> getBookingClient(@Header("Authorization") String authorization);

    /**
     * The booking id is put into the path, and Retrofit URL-encodes it as one path segment.
     */
    @GET("bookings/{id}")
    Call<BookingDataHelper> getDetailBookingHelper(@Path("id")String booking_id, @Header("Authorization") String authorization);

    /**
     * History from the client side; getBookingHistoryHelper gives the helper view.
     */
    @GET("booking/history")
    Call<BookingHistory> getBookingHistory(@Header("Authorization") String authorization);

    @GET("shift")
    Call<ShiftGenerally> getShiftGenerally(@Header("Authorization") String authorization);

    /**
     * Returns the shifts saved for the helper owning the token, as opposed to the general list
     * from the shift endpoint.
     */
    @GET("helper/shift")
    Call<HelperShift> getShiftHelper(@Header("Authorization") String authorization);

    /**
     * The child id goes in the path. The server works out the recommended helper needs from it.
     */
    @GET("age/check/{id}")
    Call<HelperNeeds> getRecommendHelper(@Path("id")String child_id, @Header("Authorization") String authorization);

    /**
     * The date is put into the path, so a date containing slashes is encoded as one segment, not
     * split into several.
     */
    @GET("available/{id}")
    Call<AvilableAlready> getSetShift(@Path("id")String date, @Header("Authorization") String authorization);

    /**
     * All chosen dates go in one call as JSON array text in the date field.
     */
    @FormUrlEncoded
    @POST("set/available")
    Call<AvilableAlready> setAvailable(@Field("date")JSONArray date, @Header("Authorization") String authorization);

    /**
     * Though named day[] and shift[], each field is sent once. day is a single string and shift
     * the JSON text of the whole array.
     */
    @FormUrlEncoded
    @POST("set/shift")
    Call<SetShift> setShiftHelper(@Field("day[]")String day, @Field("shift[]") JSONArray shift_id, @Header("Authorization") String authorization);

    /**
     * Lists the bookings assigned to the helper owning the token. Their ids feed start and finish
     * booking.
     */
    @GET("booking/list/helper")
    Call<HelperBooking> getHelperBooking(@Header("Authorization") String authorization);

    /**
     * The reply is typed Object, so callers get no model and can only check whether the call
     * succeeded.
     */
    @FormUrlEncoded
    @POST("start/booking")
    Call<Object> startPengawasanHelper(@Field("booking_id")String bookingId, @Header("Authorization")String authorization);

    /**
     * Finishing returns the updated booking as BookingDataHelper, the same type as the detail
     * call.
     */
    @FormUrlEncoded
    @POST("finish/booking")
    Call<BookingDataHelper> finishPengawasanHelper(@Field("booking_id")String bookingId, @Header("Authorization")String authorization);

    /**
     * Fetches the balance for the helper identified by the token.
     */
    @GET("balance")
    Call<HelperBalance> getBalanceHelper(@Header("Authorization") String authorization);

    /**
     * helper_id, rating and comment are three parallel JSON arrays. Entries are matched by
     * position, so they should have the same length and order for one booking.
     */
    @FormUrlEncoded
    @POST("post/rating/all")
    Call<Object> postRatingHelper(@Field("helper_id")JSONArray helperId,
                                   @Field("rating")JSONArray rating,
                                   @Field("comment")JSONArray comment,
                                   @Field("booking_id") String bookingId,
                                   @Header("Authorization")String authorization);

    /**
     * The reply is untyped Object. The child is chosen only by the child_id field.
     */
    @FormUrlEncoded
    @POST("child/delete")
    Call<Object> deleteChild(@Field("child_id") String id, @Header("Authorization")String authorization);

    /**
     * Fetches the donated children tied to the partner identified by the token.
     */
    @GET("donated/partner/child")
    Call<DonatedChild> getDonationByPartner(@Header("Authorization") String authorization);

    /**
     * Helper-side history, decoded into its own model apart from the client history.
     */
    @GET("booking/history/helper")
    Call<BookingHistoryHelper> getBookingHistoryHelper(@Header("Authorization") String authorization);

    /**
     * Named as a home check, but the reply is decoded as RatingList.
     */
    @GET("home/check")
    Call<RatingList> checkHome(@Header("Authorization") String authorization);

}
