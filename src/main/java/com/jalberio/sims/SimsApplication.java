/*
 * Process-wide singleton that wires the app's shared services at startup. onCreate resolves the
 * server base URL, builds the Retrofit-backed web service and registers it on the event bus, then
 * creates the Realm helper and, once a UID is known, the socket manager. Other code reaches these
 * through getInstance() and the lazy getters, which build an object on first use and keep
 * returning that same object once it exists. Each start cancels all scheduled jobs and ends by
 * starting GCM token registration. It also holds small shared values: the mobile-connection flag,
 * the callee string and the cached operator.
 */
package com.jalberio.sims;

import android.app.Application;
import android.content.Intent;

import com.jalberio.sims.object.Subscriber;
import com.jalberio.sims.realm.RealmHelper;
import com.jalberio.sims.services.AppJobCreater;
import com.jalberio.sims.services.SocketServiceProvider;
import com.jalberio.sims.services.webservice.AppAPI;
import com.jalberio.sims.services.webservice.AppService;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.services.webservice.message.response.ResponseMessage;
import com.jalberio.sims.services.webservice.util.ResponseMessageDeserializer;
import com.jalberio.sims.services.websocket.SocketManager;
import com.jalberio.sims.utilities.BuildVariant;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;
import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public class SimsApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static SimsApplication mApplication;
    private static final String TAG = SimsApplication.class.getSimpleName();

    private EventBus mBus = BusProvider.getInstance();

    // Web Service Implementation Instance
    private AppService mSimsService;
    private RealmHelper mRealmHelper;
    private SocketManager mSocketManager;
    /**
     * Boxed and starts as false; passing null to setMobileConnected makes isMobileConnected return
     * null, which throws if it is unboxed in a condition.
     */
    private Boolean isMobileConnected = false;

    private String callee = "";

    private Subscriber operator;

    private String pathUrl;


    public static SimsApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        LogUtils.init();
        BuildVariant.readBuildVariant(this);
        // Must run before getWebService, because buildApi hands pathUrl to Retrofit's baseUrl,
        // which rejects null; getWebService in turn must come before the bus registration so that
        // mSimsService is not null.
        getPathUrl();
        getWebService();
        mBus.register(mSimsService);
        getRealm(); // initialize realm
        getSocketManager();

        initTrueTime();
        JobManager.create(this).addJobCreator(new AppJobCreater());
        // Drops every job left scheduled by an earlier run, so any job needed now has to be
        // scheduled after this line.
        JobManager.instance().cancelAll();

        Logger logger = Logger.getLogger(SimsApplication.class.getSimpleName());
        logger.log(Level.WARNING, "Log level example");

        RequestService.startGCMTokenRegister(getApplicationContext());
    }

    private void initTrueTime() {
    }

    public void startSocketService() {
        startService(new Intent(getBaseContext(), SocketServiceProvider.class));
    }

    public RealmHelper getRealm() {
        if (mRealmHelper == null) {
            mRealmHelper = new RealmHelper(this);
        }
        return mRealmHelper;
    }

    public SocketManager getSocketManager() {
        // Returns null until Helper.getUID yields a UID; each call retries the creation, and once
        // a manager is built, that same one is kept.
        if (mSocketManager == null && Helper.getUID(this) != null) {
            mSocketManager = new SocketManager(this);
        }
        return mSocketManager;
    }

    public void resetSocketManager() {
       getSocketManager().disconnect();
        getSocketManager().getSocket().close();
    }

    public AppService getWebService() {
        if (mSimsService == null) {
            // Built once with whatever pathUrl holds at that moment; a later setPathUrl does not
            // change the base URL of this cached service.
            mSimsService = new AppService(getApplicationContext(), buildApi(), mBus);
        }
        return mSimsService;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, so callers get a fresh AppAPI rather than
     * a shared one.
     */
    public AppAPI buildApi() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, so only a debug build logs them. This
        // logging interceptor is added first, so it sees the request before the Accept header is set.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Building OkHttpClient Instance for Customization
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.interceptors().add(logging);
        // header() replaces any Accept value already on the request rather than adding a second
        // one.
        httpClient.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Requesting new builder instance
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Accept", "application/json");

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // REQ_TIMEOUT is 60, read here as seconds, so connect, write and read each get 60 s; the
        // limits apply to each phase separately, so one request can take longer in total.
        httpClient.connectTimeout(AppConstants.Timeout.REQ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(AppConstants.Timeout.REQ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(AppConstants.Timeout.REQ_TIMEOUT, TimeUnit.SECONDS);


        // Initializing retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathUrl)
                .addConverterFactory(buildDynamicJsonConverter())
                .client(httpClient.build())
                .build();

        return retrofit.create(AppAPI.class);
    }

    private Converter.Factory buildDynamicJsonConverter() {
        // Configure Gson
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Every ResponseMessage that Retrofit parses, including one nested inside another type,
        // goes through ResponseMessageDeserializer.
        gsonBuilder.registerTypeAdapter(
                ResponseMessage.class,
                new ResponseMessageDeserializer());

        // Creating Gson Instance for the Factory
        Gson gson = gsonBuilder.create();

        // Initializing Gson Factory
        return GsonConverterFactory.create(gson);
    }

    public Boolean isMobileConnected() {
        return isMobileConnected;
    }

    public void setMobileConnected(Boolean mobileConnected) {
        isMobileConnected = mobileConnected;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public Subscriber getOperator() {
        // Cached after the first lookup; if Helper.getOperator returns null, the lookup runs again
        // on the next call, and setOperator forces a refresh.
        if (operator == null) {
            setOperator();
        }
        return operator;
    }

    public void setOperator() {
        operator = Helper.getOperator(this);
    }

    public String getPathUrl() {
        // Rereads the build-variant file on every call and overwrites pathUrl; a null or empty
        // result falls back to BuildConfig.SERVER_URL.
        String url = BuildVariant.readBuildVariant(this);
        if (url == null || url.isEmpty()) {
            setPathUrl(BuildConfig.SERVER_URL);
        } else {
            setPathUrl(url);

        }
        return pathUrl;
    }

    public static String getJsonObjString(Object object) {
        // A plain Gson without ResponseMessageDeserializer, so a ResponseMessage converted here
        // uses Gson's default field mapping, unlike Retrofit responses.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(object);
    }

    public <T> T getJsonObj(String string, Class<T> clazz) {
        Gson gson = new GsonBuilder().create();
        // Gson returns null for a null input string.
        return gson.fromJson(string, clazz);
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }
}
