package com.quavivex.android.sfreader.entity;

/**
 * 产品
 */
public class Product {
}
