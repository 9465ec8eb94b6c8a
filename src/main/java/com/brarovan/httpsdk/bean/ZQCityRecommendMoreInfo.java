package com.brarovan.httpsdk.bean;

public class ZQCityRecommendMoreInfo {
}
