package com.tapjoy;

/** Stand-in for the Tapjoy SDK: what Tapjoy.setTapjoyViewListener takes. */
public interface TJViewListener
{
}
