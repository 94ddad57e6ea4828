/*
 * Declares the culture portal's GET endpoints as a Retrofit interface that RetrofitConfig turns
 * into a working service. Each method sends one request with its arguments as query parameters. It
 * returns an RxJava Observable that emits the response list, converted into the given object type.
 */
package cn.vallebex.culturalPt.http.retrofit;

import cn.vallebex.culturalPt.object.KArtNewBo;
import cn.vallebex.culturalPt.object.KCultureHuman;
import cn.vallebex.culturalPt.object.KCultureTeam;
import cn.vallebex.culturalPt.object.KMapBo;
import cn.vallebex.culturalPt.object.KVolunteer;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * frontCulture and congShu call the same path. congShu sends only sourceType, so the server gets
 * no sourceCate or page for that call. Paged methods take the page number as a plain int.
 */
public interface KHttpService {

    // 工艺美术信息，按分类分页
    @GET("frontCulture/sourceListApp.do")
    Observable<List<KArtNewBo>> frontCulture(@Query("sourceType") int sourceType, @Query("sourceCate") int sourceCate, @Query("page") int page);

    // 按资料类型获取列表
    @GET("frontCulture/sourceListApp.do")
    Observable<List<KArtNewBo>> congShu(@Query("sourceType") int sourceType);

    // 特色文化人才团队，动态页
    @GET("frontCulture/cultureTeamApp.do")
    Observable<List<KCultureTeam>> cultureTeam(@Query("page") int page);

    // 特色文化名人，动态页
    @GET("frontCulture/cultureHumansApp.do")
    Observable<List<KCultureHuman>> cultureHuman(@Query("page") int page);

    // 公益志愿者，动态页
    @GET("frontCulture/cultureVolunteerAppApi.do")
    Observable<List<KVolunteer>> volunteer(@Query("page") int page);

    // 地图相关
    @GET("map/mapIndexApp.do")
    Observable<List<KMapBo>> mapIndex(@Query("mapType") int mapType);

}
