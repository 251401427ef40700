package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.funcrecommend.AppSdCache;
import com.alterel.funcrecommend.FuncRecomModel;
import com.alterel.model.AppInfo;
import com.alterel.notification.NotificationPromptData;

import java.util.List;

/**
 * Binder interface served by Stub below. Each method is bound to a fixed transaction code in
 * Stub.onTransact, so any caller must send that same code and write the arguments in the same
 * order.
 */
public interface ISyncIpcServiceRaw extends IInterface {

    boolean isActive();
    int getCount();
    void clearAll();

    void reset();
    void setStringFlag(String k, boolean v);
    void setStringLong(String k, long v);
    void setStringInt(String k, int v);
    void setStringPair(String k0, String v);
    void refresh();
    List getAllItems();
    AppInfo getAppInfo(String k);
    List getListSince(long t, int n);
    boolean isReady();
    int getValueCount(String k);
    boolean hasPending();
    int getTotal();
    List getIdList(int offset, int n);

    void applyInt(int t);
    FuncRecomModel getFuncRecomModel(int n);
    void setFuncRecomModel(FuncRecomModel v);
    String queryString(String k, String k1, String k2);
    List getPagedList(int first, int second);
    CloudMsgInfo getCloudMsgInfo(int first, int second, int third);
    void setCloudMsgInfo(CloudMsgInfo info);

    boolean checkPermission(int first, int second, String text, int fourth);
    void setStringIntPair(String key, int value);
    void removeString(String key);
    void flush();
    void applyLong(long value);
    void removeLong(long value);

    long getTimestampA();
    long getTimestampB();

    IPhoneMemoryInfo getMemoryInfo();
    int applyMemoryChange(MemoryChangeParam param);
    List getNameList();

    boolean isRunning();
    void removeInt(int value);
    List getStringListByInt(int value);
    void stop();
    boolean isSupported(int value);
    void start();
    List getStringList(boolean flag);
    boolean showPrompt(NotificationPromptData promptData);
    void removeById(int id);
    void setTriple(int first, int second, int third);
    String getNameById(int id);
    void pause();
    boolean isConnected();
    int getCodeOf(int value);
    void updateStringInt(String key, int value);
    void disconnect();

    void saveFuncRecomModel(FuncRecomModel model);

    void deleteFuncRecomModel(FuncRecomModel model);

    void setAppSdCache(AppSdCache cache);

    void sync();

    /**
     * Server side of the interface. A subclass supplies the methods, and onTransact turns each
     * incoming transaction code into one call on them.
     */
    abstract class Stub extends Binder implements ISyncIpcServiceRaw {
        public Stub() {
            super();
            // Registers this object under the descriptor string, so a local queryLocalInterface
            // with the same string returns it directly instead of going through a proxy.
            this.attachInterface(this, "com.alterel.synipc.ISyncIpcServiceRaw");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            FuncRecomModel funcRecomModel = null;
            AppSdCache appSdCache = null;
            NotificationPromptData notificationPromptData = null;
            CloudMsgInfo cloudMsgInfo = null;
            MemoryChangeParam memoryChangeParam = null;
            int _result;
            long lRes;

            // Renumbering a case, or changing the order of its reads or writes, breaks every
            // caller built against the old layout. There is no per-field tagging, only position.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller's token doesn't
                    // match the descriptor. This stops a parcel meant for another interface from
                    // being read as these arguments.
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    boolean flag = this.isActive();
                    // The exception header has to come before the result, because the client reads
                    // it first and only then reads the payload.
                    reply.writeNoException();
                    // Booleans go over the wire as ints, 1 for true and 0 for false. Readers treat
                    // any nonzero value as true.
                    reply.writeInt(flag ? 1 : 0);
                    break;
                case 2:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 3:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.clearAll();
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.reset();
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    String key = data.readString();
                    // A nonzero int means true, so any nonzero value from the client counts as
                    // enabled.
                    boolean enabled = data.readInt() != 0;
                    this.setStringFlag(key, enabled);
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    lRes = data.readLong();
                    this.setStringLong(key, lRes);
                    reply.writeNoException();
                    break;
                case 7:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    _result = data.readInt();
                    this.setStringInt(key, _result);
                    reply.writeNoException();
                    break;
                case 8:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    String value = data.readString();
                    this.setStringPair(key, value);
                    reply.writeNoException();
                    break;
                case 9:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.refresh();
                    reply.writeNoException();
                    break;
                case 10:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    List items = this.getAllItems();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, and otherwise a count followed by
                    // each element. The client gets back null or a list of the same length.
                    reply.writeTypedList(items);
                    break;
                case 11:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    AppInfo appInfo = this.getAppInfo(data.readString());
                    reply.writeNoException();
                    // Nullable Parcelable results are prefixed with a presence int, 1 followed by
                    // the object or 0 alone. The client has to read that int before trying to
                    // unparcel.
                    if (appInfo != null) {
                        reply.writeInt(1);
                        // The flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
                        // marks the object as a return value.
                        appInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 12:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    lRes = data.readLong();
                    int limit = data.readInt();
                    List list = this.getListSince(lRes, limit);
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    break;
                case 13:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    boolean ready = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    break;
                case 14:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    _result = this.getValueCount(key);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 15:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    boolean flag3 = this.hasPending();
                    reply.writeNoException();
                    reply.writeInt(flag3 ? 1 : 0);
                    break;
                case 16:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = this.getTotal();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 17:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    int second = data.readInt();
                    List idList = this.getIdList(_result, second);
                    reply.writeNoException();
                    reply.writeTypedList(idList);
                    break;
                case 18:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    applyInt(_result);
                    reply.writeNoException();
                    break;
                case 19:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    FuncRecomModel funcRecomModel1 = this.getFuncRecomModel(_result);
                    reply.writeNoException();
                    if (funcRecomModel1 != null) {
                        reply.writeInt(1);
                        funcRecomModel1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 20:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    // Same presence-int convention on input. If the int is 0, nothing else is read
                    // and the method gets null, so implementations have to accept a null model.
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.setFuncRecomModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 21:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    String secondKey = data.readString();
                    String thirdKey = data.readString();
                    String queryResult = this.queryString(key, secondKey, thirdKey);
                    reply.writeNoException();
                    reply.writeString(queryResult);
                    break;
                case 22:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    second = data.readInt();
                    List pagedList = this.getPagedList(_result, second);
                    reply.writeNoException();
                    reply.writeTypedList(pagedList);
                    break;
                case 23:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    second = data.readInt();
                    int third = data.readInt();
                    CloudMsgInfo cloudMsgInfo1 = this.getCloudMsgInfo(_result, second, third);
                    reply.writeNoException();
                    if (cloudMsgInfo1 != null) {
                        reply.writeInt(1);
                        cloudMsgInfo1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 24:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    cloudMsgInfo = data.readInt() != 0 ? (CloudMsgInfo) CloudMsgInfo.CREATOR.createFromParcel(data) : null;
                    this.setCloudMsgInfo(cloudMsgInfo);
                    reply.writeNoException();
                    break;
                case 25:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    int secondInt = data.readInt();
                    String text = data.readString();
                    int fourthInt = data.readInt();
                    // Arguments are read strictly in parameter order: int, int, String, int. The
                    // client has to write them in that same sequence.
                    boolean cres = this.checkPermission(_result, secondInt, text, fourthInt);
                    reply.writeNoException();
                    reply.writeInt(cres ? 1 : 0);
                    break;
                case 26:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    _result = data.readInt();
                    this.setStringIntPair(key, _result);
                    reply.writeNoException();
                    break;
                case 27:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    this.removeString(key);
                    reply.writeNoException();
                    break;
                case 28:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.flush();
                    reply.writeNoException();
                    break;
                case 29:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    lRes = data.readLong();
                    this.applyLong(lRes);
                    reply.writeNoException();
                    break;
                case 30:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    lRes = data.readLong();
                    this.removeLong(lRes);
                    reply.writeNoException();
                    break;
                case 31:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    lRes = this.getTimestampA();
                    reply.writeNoException();
                    reply.writeLong(lRes);
                    break;
                case 32:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    lRes = this.getTimestampB();
                    reply.writeNoException();
                    reply.writeLong(lRes);
                    break;
                case 33:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    IPhoneMemoryInfo memoryInfo = this.getMemoryInfo();
                    reply.writeNoException();
                    if (memoryInfo != null) {
                        reply.writeInt(1);
                        memoryInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 34:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    // If the client sends 0 for the presence int, applyMemoryChange receives null.
                    memoryChangeParam = data.readInt() != 0 ? (MemoryChangeParam) MemoryChangeParam.CREATOR.createFromParcel(data) : null;
                    _result = this.applyMemoryChange(memoryChangeParam);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 35:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    List<String> nameList = this.getNameList();
                    reply.writeNoException();
                    // writeStringList writes -1 for null, so a null name list reaches the client
                    // as null rather than as an empty list.
                    reply.writeStringList(nameList);
                    break;
                case 36:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    boolean run = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(run ? 1 : 0);
                    break;
                case 37:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    removeInt(_result);
                    reply.writeNoException();
                    break;
                case 38:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    List<String> stringsByInt = this.getStringListByInt(_result);
                    reply.writeNoException();
                    reply.writeStringList(stringsByInt);
                    break;
                case 39:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.stop();
                    reply.writeNoException();
                    break;
                case 40:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    boolean supported = this.isSupported(_result);
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    break;
                case 41:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.start();
                    reply.writeNoException();
                    break;
                case 42:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    enabled = data.readInt() != 0;
                    List<String> strings = this.getStringList(enabled);
                    reply.writeNoException();
                    reply.writeStringList(strings);
                    break;
                case 43:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    // showPrompt can receive null when the client omits the prompt data.
                    notificationPromptData = data.readInt() != 0 ? (NotificationPromptData) NotificationPromptData.CREATOR.createFromParcel(data) : null;
                    boolean shown = this.showPrompt(notificationPromptData);
                    reply.writeNoException();
                    reply.writeInt(shown ? 1 : 0);
                    break;
                case 44:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    this.removeById(_result);
                    reply.writeNoException();
                    break;
                case 45:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    second = data.readInt();
                    int thirdInt = data.readInt();
                    this.setTriple(_result, second, thirdInt);
                    reply.writeNoException();
                    break;
                case 46:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    String name = this.getNameById(_result);
                    reply.writeNoException();
                    reply.writeString(name);
                    break;
                case 47:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.pause();
                    reply.writeNoException();
                    break;
                case 48:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    boolean connected = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    break;
                case 49:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    _result = data.readInt();
                    _result = this.getCodeOf(_result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 50:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    key = data.readString();
                    _result = data.readInt();
                    updateStringInt(key, _result);
                    reply.writeNoException();
                    break;
                case 51:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    disconnect();
                    reply.writeNoException();
                    break;
                case 52:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.saveFuncRecomModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 53:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.deleteFuncRecomModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 54:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    appSdCache = data.readInt() != 0 ? (AppSdCache) AppSdCache.CREATOR.createFromParcel(data) : null;
                    this.setAppSdCache(appSdCache);
                    reply.writeNoException();
                    break;
                case 55:
                    data.enforceInterface("com.alterel.synipc.ISyncIpcServiceRaw");
                    this.sync();
                    reply.writeNoException();
                    break;
                // This is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and skips
                // enforceInterface, because callers use it to find out which interface this binder
                // implements.
                case 1598968902:
                    reply.writeString("com.alterel.synipc.ISyncIpcServiceRaw");
                    break;
                default:
                    // Unknown codes go to Binder, which handles the standard system transactions
                    // and returns false for everything else.
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }
    }
}
