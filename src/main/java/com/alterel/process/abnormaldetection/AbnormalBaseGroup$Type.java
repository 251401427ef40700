package com.alterel.process.abnormaldetection;

public enum AbnormalBaseGroup$Type {
    FREQSTART,
    CPU
}
