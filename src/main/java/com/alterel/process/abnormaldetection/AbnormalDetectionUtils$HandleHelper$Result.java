package com.alterel.process.abnormaldetection;

public enum AbnormalDetectionUtils$HandleHelper$Result {
    EXCEPTION,
    SUCCESS,
    FAILURE
}
