package com.alterel.process.abnormaldetection;

public enum AbnormalScenePhoneListener$NotifyCacheType {
    FREQSTART,
    CPU
}
