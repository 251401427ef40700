/*
 * Tracks whether the phone is idle, ringing or off-hook through a singleton monitor. start picks
 * the telephony services to watch (probed phone slots on three listed models, otherwise the
 * default one) and attaches a PhoneServiceListener to each. The listeners forward changes through
 * a CallStateUpdater into callState under stateLock. getCallState reports idle until start has
 * run, and stop detaches every listener and resets all fields so start can run again.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听通话状态
 */
public class CallStateMonitor {

    private CallStateMonitor(){

    }

    /**
     * Holds the PhoneServiceListener instances registered successfully; stop uses each one's
     * service name to look its manager up again.
     */
    private List listeners = null;
    private PhoneSlotInfo slotInfo = null;
    private Context context = null;



    /**
     * 通久性变量 用以表示当前的通话状态
     * 	<ul>
     * 	<li>{@link TelephonyManager#CALL_STATE_IDLE}
     * 	<li>{@link TelephonyManager#CALL_STATE_OFFHOOK}
     * 	<li>{@link TelephonyManager#CALL_STATE_RINGING}.
     * 	</ul>
     */
    int callState = TelephonyManager.CALL_STATE_IDLE ;
    /**
     * Guards callState between the telephony callbacks and the readers.
     */
    Object stateLock = new Object();
    /**
     * Set only at the end of start and cleared in stop; CallStateUpdater ignores updates while it
     * is false.
     */
    boolean started = false;
    private CallStateUpdater stateCallback = null;

    private static CallStateMonitor instance = null;
    /**
     * Lazily creates the single instance on first call.
     */
    public static CallStateMonitor getInstance(){
        if (instance == null){
            instance = new CallStateMonitor();
        }

        return instance;
    }

    /**
     * Ringing counts as in call as well as off-hook, so ScreenOffHandler skips screen-off cleaning
     * while a call is ringing.
     */
    public boolean isInCall(){
        return (getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ||
                getCallState() == TelephonyManager.CALL_STATE_RINGING);

    }

    public int getCallState(){
        int state = TelephonyManager.CALL_STATE_IDLE;
        // Before start, or after stop, the state is reported as idle whatever the field holds.
        if (! isStarted()){
            return state;
        }
        synchronized (stateLock) {
            state = this.callState;
        }
        return state;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(Context context){
        if (null == context) return ;
        // The context is stored even when already started, so a repeated call replaces the one
        // stop will use.
        this.context = context;

        if (started) return ;

        if (null == this.listeners) {
            this.listeners = new ArrayList();
        }
        if (null == this.stateCallback) {
            this.stateCallback = new CallStateUpdater(this);
        }

        // detectSlots always returns at least one service name: the probed slots when multi-SIM,
        // otherwise the single default.
        this.slotInfo = detectSlots();
        if (this.slotInfo.multiSim){
            int size = this.slotInfo.slotNames.size();
            for (int i = 0; i < size; i++) {
                String serviceName = (String)this.slotInfo.slotNames.get(i);
                PhoneServiceListener listener = new PhoneServiceListener(serviceName,
                        this.stateCallback);
                TelephonyManager telephonyManager = null;
                try {
                    telephonyManager = (TelephonyManager)context.getSystemService(serviceName);
                    if (telephonyManager != null){
                        // 监听通话状态更改的事件
                        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                        this.listeners.add(listener);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // The name phone equals Context.TELEPHONY_SERVICE, so stop can fetch this same manager
            // again through getServiceName.
            PhoneServiceListener listener = new PhoneServiceListener("phone", this.stateCallback);
            TelephonyManager telephonyManager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null){
                try{
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    this.listeners.add(listener);
                }catch(SecurityException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // started becomes true even if no listener registered, in which case getCallState keeps
        // returning the stored idle state.
        this.started = true;
    }

    public void stop(){
        if (! this.started) {
            return ;
        }

        // Each listener is unregistered with LISTEN_NONE through the manager of the service it was
        // attached to.
        if (this.listeners != null && this.listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                TelephonyManager tm = null;
                try {
                    tm = (TelephonyManager)this.context.getSystemService(
                            ((PhoneServiceListener)listeners.get(i)).getServiceName());
                    if (tm != null) {
                        tm.listen((PhoneServiceListener)listeners.get(i), PhoneStateListener.LISTEN_NONE);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        // listeners is non-null here because start created it before setting started.
        this.listeners.clear();
        this.listeners = null;
        this.slotInfo = null;
        this.context = null;
        this.stateCallback = null;
        // Resetting to idle and clearing started lets a later start begin fresh; that start
        // creates a new updater.
        this.callState = TelephonyManager.CALL_STATE_IDLE;
        this.started = false;

    }

    private PhoneSlotInfo detectSlots(){
        PhoneSlotInfo slotInfo = new PhoneSlotInfo(this);
        // Probes the services phone1 and phone2; each one that yields an ITelephony adds its name
        // and marks multi-SIM.
        for (int i = 1; i < 3; i++) {
            // 是否存在多卡
            try {
                IBinder binder = ServiceManager.getService("phone" + i);
                if (binder != null) {
                    ITelephony telephony = ITelephony.Stub.asInterface(binder);
                    if (telephony != null){
                        slotInfo.multiSim = true;
                        slotInfo.slotNames.add("phone"+i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 仅以下机型按多卡处理
        String model = SystemProperties.get("ro.product.model", "unknown");
        // Multi-SIM is kept only when the model property equals one of these three strings; on any
        // other model, including when the property is missing and reads unknown, the probe result
        // is discarded.
        if ("GT-N7102".compareTo(model) != 0 &&
            "GT-N7108".compareTo(model) != 0 && "GT-N719".compareTo(model) != 0) {
            slotInfo.multiSim = false;
        }

        // 不是多卡处理 就加入原始的phone
        if (! slotInfo.multiSim) {
            // Clearing drops any probed names so only the default service is watched.
            slotInfo.slotNames.clear();
            slotInfo.slotNames.add("phone");
        }

        return slotInfo;
    }


}
