// Stand-in for Alibaba EMAS high availability (not served): remote log levels.
package com.alibaba.ha.adapter.service.tlog;

public enum TLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
