/*
 * Lazily builds and caches two KHttpService instances, one for the default host and one for port
 * 8083. Both use 30-second read and connect timeouts, FastJson for converting response bodies and
 * RxJava for wrapping calls as Observables. The remaining static methods build absolute image and
 * detail-page URLs by appending a path or id to a fixed prefix.
 */
package cn.vallebex.culturalPt.http.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RetrofitConfig {
  /**
   * Built on the first getService call and kept for every later call. Only getService uses it.
   */
  private static Retrofit retrofit;

  public static KHttpService getService() {
    if (retrofit == null) {
      OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
      okHttpClient.readTimeout(30, TimeUnit.SECONDS);
      okHttpClient.connectTimeout(30, TimeUnit.SECONDS);

      retrofit = new Retrofit
              .Builder()
              .baseUrl("http://culture-portal.example")
              .addConverterFactory(FastJsonConverterFactory.create())
              .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
              // 自定义 Retrofit 超时时间
              .client(okHttpClient.build())
              .build();
    }

    // The service is checked apart from retrofit, so it is created once from the cached Retrofit.
    // Every later call returns the same instance.
    if (service == null) {
      service = retrofit.create(KHttpService.class);
    }

    return service;
  }

  private static KHttpService service;
  public static KHttpService getService8083() {
    // This Retrofit is local, so only the service it creates is kept. Nothing is shared with
    // getService except the two timeout settings.
    if (service8083 == null) {
      OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
      okHttpClient.readTimeout(30, TimeUnit.SECONDS);
      okHttpClient.connectTimeout(30, TimeUnit.SECONDS);
      Retrofit retrofit8083 = new Retrofit
              .Builder()
              .baseUrl("http://culture-portal.example:8083")
              .addConverterFactory(FastJsonConverterFactory.create())
              .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
              // 自定义 Retrofit 超时时间
              .client(okHttpClient.build())
              .build();
      service8083 = retrofit8083.create(KHttpService.class);
    }
    return service8083;
  }
  private static KHttpService service8083;



  public static String fullImgPath(String absPath) {
    return "http://www.culture-portal.example:8085/" + absPath;
  }

  /*
  志愿者页面地址:
    /frontCulture/cultureVolunteerDetailApp.do?volunteerId=
  */
  public static String volunteerUrl(String vId) {
    return "http://culture-portal.example/frontCulture/cultureVolunteerDetailApp.do?volunteerId=" + vId;
  }

  /**
   * As in volunteerUrl, the id is appended unchanged, and a null id yields "...?tuserId=null".
   */
  public static String cultureTeamUrl(String tId) {
    return "http://culture-portal.example/frontCulture/cultureTeamDetailApp.do?tuserId=" + tId;
  }

  public static String cultureHumanUrl(String fId) {
    return "http://culture-portal.example/frontCulture/cultureHumansDetailApp.do?famousId=" + fId;
  }

  public static String sourceDetailUrl(String sId) {
    return "http://culture-portal.example/frontCulture/sourceDetailApp.do?sourceId=" + sId;
  }

}
