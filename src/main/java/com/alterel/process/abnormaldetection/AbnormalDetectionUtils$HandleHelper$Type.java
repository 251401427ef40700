package com.alterel.process.abnormaldetection;

public enum AbnormalDetectionUtils$HandleHelper$Type {
    FREQSTART,
    CPU
}
