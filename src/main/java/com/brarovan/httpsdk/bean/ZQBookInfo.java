package com.brarovan.httpsdk.bean;

import java.io.Serializable;

/** A book of the new screens (passed in Intents, hence Serializable). */
public class ZQBookInfo extends BookInfo implements Serializable {
    /** the words of a search that matched */
    public String keyWords;
}
