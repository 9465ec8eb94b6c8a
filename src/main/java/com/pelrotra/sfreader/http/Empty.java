package com.pelrotra.sfreader.http;

/**
 * 空类型，占位用
 * 
 */
public class Empty {

}
