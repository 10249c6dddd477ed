// Stand-in for the Adjust SDK (no-op): log levels, kept and unused.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
