package com.umeng.socialize.bean;

/** Stand-in for umeng socialize's result of an action on several accounts. */
public class MultiStatus {
}
