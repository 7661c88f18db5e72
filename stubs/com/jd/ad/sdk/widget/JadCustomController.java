package com.jd.ad.sdk.widget;

/**
 * Stand-in for the JD ad network SDK's device data controller; the stand-in reads none of it.
 */
public interface JadCustomController {
}
