// Stands in for AMap's navigation model type AMapNaviInfo (only passed to AMapNaviListener; never made by the stand-in).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
