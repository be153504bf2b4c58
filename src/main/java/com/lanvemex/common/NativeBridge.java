package com.lanvemex.common;

public class NativeBridge
{
    private static NativeBridge instance = new NativeBridge();

    public static NativeBridge getInstance()
    {
        return instance;
    }

    /**
     * The native library loads once, when the eagerly created singleton is built at class
     * initialization.
     */
    private NativeBridge()
    {
        System.loadLibrary("bg_729d");
    }

    public synchronized native String d(String num);

    public synchronized native String s(String num);
}
