/*
 * A static slot holding one Context that other classes read without having it passed in.
 */
package com.solbelor.FlyMan;

import android.content.Context;

/**
 * The running activity, for the parts that open screens or services from it; FlyManActivity sets it.
 */
public final class AppContextHolder {
    public static Context context;
}
