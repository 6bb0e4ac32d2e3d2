package com.melvotra.android.protocol;

/**
 * An activity that names its own screen for the analytics.
 */
public interface IAppInsightScreenProtocol {
    String getScreenName();
}
