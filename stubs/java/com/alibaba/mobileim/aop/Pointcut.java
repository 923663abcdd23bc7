package com.alibaba.mobileim.aop;

/** Stand-in for the OpenIM kit's point where a bound UI advice is applied: the kit screen showing it. */
public class Pointcut {
}
