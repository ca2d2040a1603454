package com.crashlytics.android.ndk;

/** Stand-in for Crashlytics' native crash kit, a service that is not rebuilt. */
public class CrashlyticsNdk
{
}
