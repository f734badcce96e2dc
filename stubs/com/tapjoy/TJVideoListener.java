package com.tapjoy;

/** Stand-in for the Tapjoy SDK: what Tapjoy.setVideoListener takes. */
public interface TJVideoListener
{
}
