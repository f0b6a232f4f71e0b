package com.iflytek.cloud;

// Stands in for iFlytek's error codes.
public class ErrorCode {

    public static final int SUCCESS = 0;
}
