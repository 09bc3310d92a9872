/*
 * Declares the Retrofit contract for the main backend. Each method maps one HTTP call to an RxJava
 * Observable that sends the request when subscribed and emits the body converted by Gson into the
 * named bean. Authenticated calls take the token as the raw Authorization header value, which the
 * caller passes on every call. Request bodies arrive as prebuilt okhttp3 RequestBody objects, so
 * the caller decides their encoding. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates the proxy; the groups cover signup and login, account data, light
 * apps, messages, mining statistics and withdrawal, and image upload with recognition tasks.
 */
package com.bradero.dsd.model.api;

import com.bradero.dsd.model.ActivityContentBean;
import com.bradero.dsd.model.AiScanBean;
import com.bradero.dsd.model.AiScanImageBean;
import com.bradero.dsd.model.AiScanUplodTypeBean;
import com.bradero.dsd.model.AiScaningUploadBean;
import com.bradero.dsd.model.AnalysisBean;
import com.bradero.dsd.model.BaseStatusCode;
import com.bradero.dsd.model.ExamineStateBean;
import com.bradero.dsd.model.IMInfoBean;
import com.bradero.dsd.model.LightAppBean;
import com.bradero.dsd.model.LightAppDetialBean;
import com.bradero.dsd.model.LightAppOrderBean;
import com.bradero.dsd.model.LightAppUserBean;
import com.bradero.dsd.model.LoginCode;
import com.bradero.dsd.model.MinePickBean;
import com.bradero.dsd.model.MineingRecordBean;
import com.bradero.dsd.model.MineingStateBean;
import com.bradero.dsd.model.MinerInfoBean;
import com.bradero.dsd.model.PayStatusCode;
import com.bradero.dsd.model.PushMessageBaen;
import com.bradero.dsd.model.StateBean;
import com.bradero.dsd.model.UserUpdataCallBean;
import com.bradero.dsd.model.WorkSpaceBean;
import com.bradero.dsd.model.params.AuthStateBean;
import com.bradero.dsd.model.params.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Implemented at runtime by the proxy that RetrofitApi.apiService builds; callers reach these
 * methods only through that proxy.
 */
public interface ApiService {

    /**
     * Signup and the password-reset pair send caller-built JSON bodies, and the Accept header asks
     * for JSON because the Gson converter parses the reply.
     */
    @POST("api/v2/signup")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<LoginCode> getRegisterApi(@Body okhttp3.RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("invite/sms")
    Observable<BaseStatusCode> getSmsCodeApi(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v2/pwd/reset")
    Observable<BaseStatusCode> getResetApi(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v2/pwd/reset/verify")

    Observable<BaseStatusCode> getResetVerifyApi(@Body RequestBody body);

    /**
     * The phone, code and imei values travel as query parameters, so they become part of the
     * request URL rather than the body.
     */
    @GET("api/v2/login")
    Observable<LoginCode> getLoginApi(@Query("phone") String phone,
                                      @Query("code") String code,
                                      @Query("imei") String imei);

    /**
     * Same path as the overload above, with an Authorization header added; Java overload
     * resolution picks the variant from the arguments given.
     */
    @GET("api/v2/login")
    Observable<LoginCode> getLoginApi(@Header("Authorization") String toke,
                                      @Query("phone") String phone,
                                      @Query("code") String code,
                                      @Query("imei") String imei);

    /**
     * Three methods (here and the two below getFeedbackApi) call api/v2/home and parse the same
     * reply into different beans; Gson fills only the fields each bean declares, so each caller
     * sees its own slice of the response.
     */
    @GET("api/v2/home")
    Observable<IMInfoBean> getHomeApi(@Header("Authorization") String toke);

    @GET("api/v2/account/info")
    Observable<UserInfo> getUserInfoApi(@Header("Authorization") String toke);

    @GET("api/v2/account/password/state")
    Observable<StateBean> getUserPasswordExistApi(@Header("Authorization") String toke);

    @GET("api/v2/examine/state")
    Observable<ExamineStateBean> getExamineStateApis(@Header("Authorization") String toke);

    /**
     * Retrofit substitutes the type argument into {type} and URL-encodes it, so one declaration
     * serves every examine kind.
     */
    @POST("api/v2/examine/{type}")
    Observable<BaseStatusCode> getExamineApi(@Path("type") String type,
                                             @Header("Authorization") String toke,
                                             @Body RequestBody requestBody);

    @POST("api/v2/feedback")
    Observable<BaseStatusCode> getFeedbackApi(@Header("Authorization") String toke, @Body RequestBody body);

    /**
     * Takes no body parameter, only the token header and the fixed content-type header.
     */
    @POST("api/v2/quit")
    @Headers("content-type: application/json")
    Observable<BaseStatusCode> getQuitExperienceVersionApi(@Header("Authorization") String toke);


    @GET("api/v2/home")
    Observable<WorkSpaceBean> getWorkApi(@Header("Authorization") String toke);

    @GET("api/v2/home")
    Observable<LightAppBean> getWorkSpaceApi(@Header("Authorization") String toke);

    /**
     * Unlike most paths this one has no api/v2 prefix, so it resolves directly under the base URL;
     * invite/sms, account/dsd/pay and the mine/ calls work the same way.
     */
    @GET("account/auth/state")
    Observable<AuthStateBean> getAuthApi(@Header("Authorization") String toke, @Query("id") String id);

    @POST("api/v2/account/modify/image")
    Observable<UserUpdataCallBean> getUserUpdataHeadApi(@Header("Authorization") String toke, @Body RequestBody body);

    @POST("api/v2/account/modify/name")
    Observable<UserUpdataCallBean> getUserUpdataNmaeApi(@Header("Authorization") String toke, @Body RequestBody body);

    /**
     * General form of the image and name calls above; the segment after modify/ comes from the
     * type argument.
     */
    @POST("api/v2/account/modify/{type}")
    Observable<UserUpdataCallBean> getUserUpdataInfoApi(@Path("type") String type, @Header("Authorization") String toke, @Body RequestBody body);

    @GET("api/v2/app/userlist")
    Observable<LightAppUserBean> getLightAppUserListApi(@Header("Authorization") String toke);


    @GET
    @Streaming
    Observable<ResponseBody> getApplicationFormFileApi(@Header("Authorization") String toke, @Url String url);

    /**
     * Submits an order for the app whose id fills {id}; the reply is parsed as LightAppOrderBean,
     * and payment goes through getLightAppOrderApi.
     */
    @POST("api/v2/app/order/{id}")
    Observable<LightAppOrderBean> getLightAppSubmitApi(
            @Header("Authorization") String toke,
            @Path("id")
                    String id,
            @Body RequestBody body);

    @GET("api/v2/app/{id}")
    Observable<LightAppDetialBean> getLightAppDetialApi(
            @Header("Authorization") String toke,
            @Path("id") String id);

    /**
     * Shares its path with the detail GET above, and the HTTP method decides the action.
     */
    @DELETE("api/v2/app/{id}")
    Observable<BaseStatusCode> getLightAppDeleteApi(
            @Header("Authorization") String toke,
            @Path("id") String id);

    /**
     * Paging values are passed as strings and sent unchanged as page and row query parameters.
     */
    @GET("api/v2/msgs")
    Observable<PushMessageBaen> getPushMessage_RecordApi(
            @Header("Authorization") String toke,
            @Query("page") String page,
            @Query("row") String row);

    @POST("account/dsd/pay")
    Observable<PayStatusCode> getLightAppOrderApi(@Header("Authorization") String toke, @Body RequestBody body);

    @GET("api/v2/activity/{type}")
    Observable<ActivityContentBean> getActivityContentApi(@Header("Authorization") String toke, @Path("type") String type);

    /**
     * Same path as ApiPyService.getAnalysisApi; which backend answers depends on the base URL of
     * the Retrofit instance used.
     */
    @GET("api/v2/analysis")
    Observable<AnalysisBean> getAnalysisApi(@Header("Authorization") String toke);

/**-------------------------------  挖矿相关------------------------------------------------ */
    /**
     * 矿机信息统计
     * @param toke
     * @return
     */
    @GET("mine/list")
    Observable<MinerInfoBean> getMineApi_List(@Header("Authorization") String toke);

    /**
     * 挖矿记录统计
     * @param toke
     * @return
     */
    @GET("mine/logs")
    Observable<MineingRecordBean> getMineApi_Record(@Header("Authorization") String toke);

    /**
     * 链接状态统计
     * @param toke
     * @return
     */
    @GET("mine/state")
    Observable<MineingStateBean> getMineApi_ConnoationState(@Header("Authorization") String toke);

    /**
     * 专区数据
     * @param toke
     * @return
     */
    @GET("mine/main")
    Observable<MinePickBean> getMineApi_PickList(@Header("Authorization") String toke);

    /**
     * 提币
     * @param toke
     * @return
     */
    @POST("mine/pick")
    Observable<okhttp3.ResponseBody> getMineApi_Pickitem(@Header("Authorization") String toke,@Body RequestBody body);

    /**-------------------------------  AI扫描------------------------------------------------ */



    /**
     * 点击AI取证，获取该项服务下的功能项列表
     * @param token
     * @return
     */
    @GET("api/v2/xd/main")
    Observable<AiScanBean> getAiScanApi(@Header("Authorization") String token);

    /**
     * 点击某一项功能，获取功能项属性
     * @param token
     * @param type_id
     * @return
     */
    @GET("api/v2/xd/image/detail/{type_id}")
    Observable<AiScanUplodTypeBean> getAiScan_TaskTypeApi(@Header("Authorization") String token, @Path("type_id") String type_id);


    /**
     * 上传图片
     * @param token
     * @param requestBody
     * @return
     */
    @POST("api/v2/xd/image")
    Observable<AiScaningUploadBean> getAiScan_UploadImageApi(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 更新图片标签
     * @param token
     * @param tag_json
     * @return
     */
    @POST("api/v2/xd/image/upload/{type_id}")
    Observable<BaseStatusCode> getAiScan_UploadTagApi(@Header("Authorization") String token,@Path("type_id") String type_id,@Body RequestBody tag_json );


    /**
     * 查看识别结果
     * @param token
     * @param file_id
     * @return
     */
    @GET("api/v2/xd/image/{id}")
    Observable<AiScanImageBean> getAiScan_ResultApi(@Header("Authorization") String token,@Path("id") String file_id);

    /**
     * 识别反馈
     * @param token
     * @param callback_json
     * @return
     */
    @PUT("api/v2/xd/image/{id}")
    Observable<BaseStatusCode> getAiScan_RequestCallbackApi(@Header("Authorization") String token,@Path("id") String file_id,@Body RequestBody callback_json);

    /**
     * 请求识别
     * @param token
     * @param file_id
     * @return
     */
    @POST("api/v2/xd/main/task/{id}")
    Observable<BaseStatusCode> getAiScan_TasksApi(@Header("Authorization") String token,@Path("id") String file_id);

}
