/*
 * Declares a type with no fields or methods, so it holds no data.
 */
package com.quavivex.android.sfreader.data;

public class BestBatchChaptersDiscountPolicyList {
}
