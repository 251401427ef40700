/*
 * Declares a large remote interface over app lists, settings writes, cloud messages,
 * recommendation models and memory reports, with Stub as the receiving side and Proxy as the
 * sending side. A Proxy method writes the descriptor token and its arguments into a pooled Parcel,
 * then sends it with SocketBinderClient.transact under a literal code from 1 to 56. It reads the
 * reply only after readException. Stub.onTransact matches the same literal code, checks the token,
 * reads the arguments in the same order, calls the subclass, and writes writeNoException followed
 * by the result. Whoever obtains a Parcel recycles it, except data, which call recycles.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.func.cache.LabelNameModel;
import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.funcrecommend.AppSdCache;
import com.alterel.funcrecommend.FuncRecomModel;
import com.alterel.model.AppInfo;
import com.alterel.notification.NotificationPromptData;
import com.drarivik.duba.socketbinder.SocketBinderClient;

import java.util.List;

/**
 * Binder interface served by Stub below. Each method is bound to a fixed transaction code in
 * Stub.onTransact, so any caller must send that same code and write the arguments in the same
 * order.
 */
public interface ISyncIpcService extends IInterface {

    boolean isAvailable() throws RemoteException;
    int getCount() throws RemoteException;
    void clearAppSdCaches() throws RemoteException;

    void reset() throws RemoteException;
    void setFlag(String k, boolean v) throws RemoteException;
    void putLong(String k, long v) throws RemoteException;
    void putInt(String k, int v) throws RemoteException;
    void putString(String k, String v) throws RemoteException;
    void refresh() throws RemoteException;
    List getAppInfoList() throws RemoteException;
    AppInfo getAppInfo(String k) throws RemoteException;
    List getRecentApps(long t, int n) throws RemoteException;
    boolean isReady() throws RemoteException;
    int getLibLoadMode(String k) throws RemoteException;
    boolean isSyncing() throws RemoteException;
    int getState() throws RemoteException;
    List getLabelNames(int offset, int n) throws RemoteException;

    void setScanState(int t) throws RemoteException;
    FuncRecomModel getRecommendModel(int n) throws RemoteException;
    void addRecomModel(FuncRecomModel v) throws RemoteException;
    String getCloudConfigValue(String ctype, String key, String defVal) throws RemoteException;
    List getCloudMessages(int start, int length) throws RemoteException;
    CloudMsgInfo getCloudMessage(int start, int length, int style) throws RemoteException;
    void saveCloudMessage(CloudMsgInfo info) throws RemoteException;

    boolean matchRule(int processLabel, int rule, String pkgName, int fourth) throws RemoteException;
    void restartProcesses(String key, int value) throws RemoteException;
    void notifyGameLaunch(String key) throws RemoteException;
    void notifySync() throws RemoteException;
    void updateJunkSize(long value) throws RemoteException;
    void setTimeout(long value) throws RemoteException;

    long getLastTime() throws RemoteException;
    long getTotalSize() throws RemoteException;

    IPhoneMemoryInfo getMemoryInfo() throws RemoteException;
    int reportMemoryChange(MemoryChangeParam param) throws RemoteException;
    List getPackageNames() throws RemoteException;

    boolean checkUpdate() throws RemoteException;
    void removeItem(int value) throws RemoteException;
    List getNamesByType(int value) throws RemoteException;
    void stop() throws RemoteException;
    boolean isWhitelisted(int value) throws RemoteException;
    void resetFuncRecom() throws RemoteException;
    List getNames(boolean flag) throws RemoteException;
    boolean showPrompt(NotificationPromptData promptData) throws RemoteException;
    void removeById(int id) throws RemoteException;
    void setRange(int start, int end, int flag) throws RemoteException;
    String getNameById(int id) throws RemoteException;
    void commit() throws RemoteException;
    boolean isBlocked() throws RemoteException;
    int getPriority(int value) throws RemoteException;
    void setGameBoostLevel(String key, int value) throws RemoteException;
    void release() throws RemoteException;

    void removeRecomModel(FuncRecomModel model) throws RemoteException;

    void saveRecommendModel(FuncRecomModel model) throws RemoteException;

    void addAppSdCache(AppSdCache cache) throws RemoteException;

    void clearCache() throws RemoteException;

    void notifyGameLaunchFrom(String packageName, int from) throws RemoteException;

    /**
     * Server side of the interface. A subclass supplies the methods, and onTransact turns each
     * incoming transaction code into one call on them.
     */
    abstract class Stub extends Binder implements ISyncIpcService {
        /**
         * DESCRIPTOR is both the token Proxy writes with writeInterfaceToken and the string
         * enforceInterface compares against, so both sides must use the identical value.
         */
        public static final String DESCRIPTOR = "com.alterel.synipc.ISyncIpcService";

        public Stub() {
            super();
            // Registers this object under the descriptor string, so a local queryLocalInterface
            // with the same string returns it directly instead of going through a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays true for every code the switch handles. Only the default branch can change it,
            // through Binder.onTransact.
            boolean result = true;
            // These hold nullable Parcelable arguments. Each is set only in the case that reads
            // it: first a presence int, then the type's CREATOR when the int is nonzero.
            FuncRecomModel funcRecomModel = null;
            AppSdCache appSdCache = null;
            NotificationPromptData notificationPromptData = null;
            CloudMsgInfo cloudMsgInfo = null;
            MemoryChangeParam memoryChangeParam = null;
            // _result and lRes are scratch slots reused across cases, sometimes for an argument
            // and sometimes for a return value. In case 49, for example, the int read from data is
            // replaced by getPriority's result.
            int _result;
            long lRes;

            // Renumbering a case, or changing the order of its reads or writes, breaks every
            // caller built against the old layout. There is no per-field tagging, only position.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller's token doesn't
                    // match the descriptor. This stops a parcel meant for another interface from
                    // being read as these arguments.
                    data.enforceInterface(DESCRIPTOR);
                    boolean available = this.isAvailable();
                    // The exception header has to come before the result, because the client reads
                    // it first and only then reads the payload.
                    reply.writeNoException();
                    // Booleans go over the wire as ints, 1 for true and 0 for false. Readers treat
                    // any nonzero value as true.
                    reply.writeInt(available ? 1 : 0);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    this.clearAppSdCaches();
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // key, enabled, second and similar locals are declared in one case and
                    // reassigned in later ones. All cases share the switch's single scope, and
                    // each case assigns before it reads, so no value carries over between
                    // transactions.
                    String key = data.readString();
                    // A nonzero int means true, so any nonzero value from the client counts as
                    // enabled.
                    boolean enabled = data.readInt() != 0;
                    this.setFlag(key, enabled);
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    // Read as a long to match Proxy.putLong's writeLong. Reading an int here would
                    // leave the parcel misaligned for anything after it.
                    lRes = data.readLong();
                    this.putLong(key, lRes);
                    reply.writeNoException();
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    _result = data.readInt();
                    this.putInt(key, _result);
                    reply.writeNoException();
                    break;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    // Either string may be null, because readString hands back null wherever the
                    // client wrote null.
                    String value = data.readString();
                    this.putString(key, value);
                    reply.writeNoException();
                    break;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    reply.writeNoException();
                    break;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    List items = this.getAppInfoList();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, and otherwise a count followed by
                    // each element. The client gets back null or a list of the same length.
                    reply.writeTypedList(items);
                    break;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // The key is read inline and passed straight to getAppInfo, the only argument
                    // for this code.
                    AppInfo appInfo = this.getAppInfo(data.readString());
                    reply.writeNoException();
                    // Nullable Parcelable results are prefixed with a presence int, 1 followed by
                    // the object or 0 alone. The client has to read that int before trying to
                    // unparcel.
                    if (appInfo != null) {
                        reply.writeInt(1);
                        // The flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
                        // marks the object as a return value.
                        appInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the long first and then the int, matching Proxy.getRecentApps, which
                    // writes writeLong then writeInt.
                    lRes = data.readLong();
                    int limit = data.readInt();
                    // If getRecentApps returns null, the list goes out as a -1 count, which
                    // Proxy.getRecentApps reads back as null.
                    List list = this.getRecentApps(lRes, limit);
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    break;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    boolean ready = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    break;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    _result = this.getLibLoadMode(key);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    boolean syncing = this.isSyncing();
                    reply.writeNoException();
                    reply.writeInt(syncing ? 1 : 0);
                    break;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    int second = data.readInt();
                    // The client rebuilds this list with LabelNameModel.CREATOR, so its elements
                    // must be parcelled in that type's layout.
                    List idList = this.getLabelNames(_result, second);
                    reply.writeNoException();
                    reply.writeTypedList(idList);
                    break;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    setScanState(_result);
                    reply.writeNoException();
                    break;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    // A null model goes out as a lone 0, and Proxy.getRecommendModel turns that
                    // back into null.
                    FuncRecomModel recomModel = this.getRecommendModel(_result);
                    reply.writeNoException();
                    if (recomModel != null) {
                        reply.writeInt(1);
                        recomModel.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence-int convention on input. If the int is 0, nothing else is read
                    // and the method gets null, so implementations have to accept a null model.
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.addRecomModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    String secondKey = data.readString();
                    String thirdKey = data.readString();
                    // The three strings arrive in the order Proxy.getCloudConfigValue writes them:
                    // ctype, key, defVal. The answer goes back as one string, which may be null.
                    String queryResult = this.getCloudConfigValue(key, secondKey, thirdKey);
                    reply.writeNoException();
                    reply.writeString(queryResult);
                    break;
                case 22:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    second = data.readInt();
                    // start and length are passed on unchanged, and any bounds on them are left to
                    // getCloudMessages.
                    List pagedList = this.getCloudMessages(_result, second);
                    reply.writeNoException();
                    reply.writeTypedList(pagedList);
                    break;
                case 23:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    second = data.readInt();
                    int third = data.readInt();
                    // The three ints are read in the Proxy's order: start, length, style.
                    CloudMsgInfo cloudMsg = this.getCloudMessage(_result, second, third);
                    reply.writeNoException();
                    if (cloudMsg != null) {
                        reply.writeInt(1);
                        cloudMsg.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 24:
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy writes the object with flags 0 through writeParcelable. CREATOR
                    // rebuilds it here from the same position, right after the presence int.
                    cloudMsgInfo = data.readInt() != 0 ? (CloudMsgInfo) CloudMsgInfo.CREATOR.createFromParcel(data) : null;
                    this.saveCloudMessage(cloudMsgInfo);
                    reply.writeNoException();
                    break;
                case 25:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    int rule = data.readInt();
                    String pkgName = data.readString();
                    int fourthInt = data.readInt();
                    // Arguments are read strictly in parameter order: int, int, String, int. The
                    // client has to write them in that same sequence.
                    boolean cres = this.matchRule(_result, rule, pkgName, fourthInt);
                    reply.writeNoException();
                    reply.writeInt(cres ? 1 : 0);
                    break;
                case 26:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    _result = data.readInt();
                    this.restartProcesses(key, _result);
                    reply.writeNoException();
                    break;
                case 27:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    this.notifyGameLaunch(key);
                    reply.writeNoException();
                    break;
                case 28:
                    data.enforceInterface(DESCRIPTOR);
                    this.notifySync();
                    reply.writeNoException();
                    break;
                case 29:
                    data.enforceInterface(DESCRIPTOR);
                    lRes = data.readLong();
                    this.updateJunkSize(lRes);
                    reply.writeNoException();
                    break;
                case 30:
                    data.enforceInterface(DESCRIPTOR);
                    lRes = data.readLong();
                    this.setTimeout(lRes);
                    reply.writeNoException();
                    break;
                case 31:
                    data.enforceInterface(DESCRIPTOR);
                    // The time goes back with writeLong, and Proxy.getLastTime reads it with
                    // readLong, so both sides must keep the 8-byte type.
                    lRes = this.getLastTime();
                    reply.writeNoException();
                    reply.writeLong(lRes);
                    break;
                case 32:
                    data.enforceInterface(DESCRIPTOR);
                    lRes = this.getTotalSize();
                    reply.writeNoException();
                    reply.writeLong(lRes);
                    break;
                case 33:
                    data.enforceInterface(DESCRIPTOR);
                    // The memory info goes out as a presence int followed by its parcel, and
                    // Proxy.getMemoryInfo rebuilds it with IPhoneMemoryInfo.CREATOR.
                    IPhoneMemoryInfo memoryInfo = this.getMemoryInfo();
                    reply.writeNoException();
                    if (memoryInfo != null) {
                        reply.writeInt(1);
                        memoryInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                case 34:
                    data.enforceInterface(DESCRIPTOR);
                    // If the client sends 0 for the presence int, applyMemoryChange receives null.
                    memoryChangeParam = data.readInt() != 0 ? (MemoryChangeParam) MemoryChangeParam.CREATOR.createFromParcel(data) : null;
                    // The int result is written after the header whether or not the parameter was
                    // null.
                    _result = this.reportMemoryChange(memoryChangeParam);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    // Pairs with createStringArrayList in Proxy.getPackageNames, which reads the
                    // same count-then-strings layout.
                    List<String> nameList = this.getPackageNames();
                    reply.writeNoException();
                    // writeStringList writes -1 for null, so a null name list reaches the client
                    // as null rather than as an empty list.
                    reply.writeStringList(nameList);
                    break;
                case 36:
                    data.enforceInterface(DESCRIPTOR);
                    boolean run = this.checkUpdate();
                    reply.writeNoException();
                    reply.writeInt(run ? 1 : 0);
                    break;
                case 37:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    removeItem(_result);
                    reply.writeNoException();
                    break;
                case 38:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    List<String> stringsByInt = this.getNamesByType(_result);
                    reply.writeNoException();
                    reply.writeStringList(stringsByInt);
                    break;
                case 39:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    break;
                case 40:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    boolean supported = this.isWhitelisted(_result);
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    break;
                case 41:
                    data.enforceInterface(DESCRIPTOR);
                    this.resetFuncRecom();
                    reply.writeNoException();
                    break;
                case 42:
                    data.enforceInterface(DESCRIPTOR);
                    // Reuses enabled from case 5. As in setFlag, the boolean arrives as an int,
                    // and any nonzero value means true.
                    enabled = data.readInt() != 0;
                    List<String> strings = this.getNames(enabled);
                    reply.writeNoException();
                    reply.writeStringList(strings);
                    break;
                case 43:
                    data.enforceInterface(DESCRIPTOR);
                    // showPrompt can receive null when the client omits the prompt data.
                    notificationPromptData = data.readInt() != 0 ? (NotificationPromptData) NotificationPromptData.CREATOR.createFromParcel(data) : null;
                    boolean shown = this.showPrompt(notificationPromptData);
                    reply.writeNoException();
                    reply.writeInt(shown ? 1 : 0);
                    break;
                case 44:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    this.removeById(_result);
                    reply.writeNoException();
                    break;
                case 45:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    second = data.readInt();
                    // The three ints are read in the order Proxy.setRange writes them: start, end,
                    // flag.
                    int thirdInt = data.readInt();
                    this.setRange(_result, second, thirdInt);
                    reply.writeNoException();
                    break;
                case 46:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    // A null name goes out as a null string, and the proxy returns null.
                    String name = this.getNameById(_result);
                    reply.writeNoException();
                    reply.writeString(name);
                    break;
                case 47:
                    data.enforceInterface(DESCRIPTOR);
                    this.commit();
                    reply.writeNoException();
                    break;
                case 48:
                    data.enforceInterface(DESCRIPTOR);
                    boolean connected = this.isBlocked();
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    break;
                case 49:
                    data.enforceInterface(DESCRIPTOR);
                    _result = data.readInt();
                    // The argument and the result share _result. The value read from data is
                    // passed to getPriority before it is overwritten.
                    _result = this.getPriority(_result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                case 50:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    _result = data.readInt();
                    setGameBoostLevel(key, _result);
                    reply.writeNoException();
                    break;
                case 51:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    break;
                case 52:
                    data.enforceInterface(DESCRIPTOR);
                    // Cases 52 and 53 decode the same FuncRecomModel layout as case 20 and differ
                    // only in which method they call.
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.removeRecomModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 53:
                    data.enforceInterface(DESCRIPTOR);
                    funcRecomModel = data.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(data) : null;
                    this.saveRecommendModel(funcRecomModel);
                    reply.writeNoException();
                    break;
                case 54:
                    data.enforceInterface(DESCRIPTOR);
                    // The cache is null when the client passed null, so addAppSdCache must accept
                    // null.
                    appSdCache = data.readInt() != 0 ? (AppSdCache) AppSdCache.CREATOR.createFromParcel(data) : null;
                    this.addAppSdCache(appSdCache);
                    reply.writeNoException();
                    break;
                case 55:
                    data.enforceInterface(DESCRIPTOR);
                    this.clearCache();
                    reply.writeNoException();
                    break;
                case 56:
                    data.enforceInterface(DESCRIPTOR);
                    key = data.readString();
                    _result = data.readInt();
                    // Reads a string and then an int, the order Proxy.notifyGameLaunchFrom writes
                    // them.
                    this.notifyGameLaunchFrom(key, _result);
                    reply.writeNoException();
                    break;
                // This is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and skips
                // enforceInterface, because callers use it to find out which interface this binder
                // implements.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    // Unknown codes go to Binder, which handles the standard system transactions
                    // and returns false for everything else.
                    result = super.onTransact(code, data, reply, flags);
            }

            // true tells the Binder layer the code was handled and reply holds its answer.
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Client side: each call goes over the IPC socket to the Stub in the service process. */
        public static class Proxy implements ISyncIpcService {
            /**
             * Every transaction goes through this client, and transact takes the descriptor along
             * with the code.
             */
            private final SocketBinderClient remote;

            public Proxy(SocketBinderClient remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Only the socket client stands behind this proxy, with no IBinder, so nothing is
                // returned.
                return null;
            }

            /**
             * Every request starts with the token the Stub checks with enforceInterface. Without
             * it, the Stub would throw before reading any argument.
             */
            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and returns the reply, positioned after its exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // On success the caller owns the reply and must recycle it. On any failure the
                // reply is recycled here before the exception is rethrown. data is recycled in
                // finally in every case, so a caller never reuses it.
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(DESCRIPTOR, code, data, reply, 0);
                    // Consumes the header written by writeNoException, or rethrows the exception
                    // the Stub wrote in its place, so later reads start at the payload.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Mirrors how the Stub reads nullable arguments. A value is sent as 1 followed by the
             * object written with flags 0, and null is sent as a lone 0, which the Stub turns back
             * into null.
             */
            private static void writeParcelable(Parcel data, Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }


            @Override
            public boolean isAvailable() throws RemoteException {
                // The Stub writes 1 or 0, and any nonzero value is taken as true.
                Parcel reply = call(1, begin());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                // A plain int result, read right after the header.
                Parcel reply = call(2, begin());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void clearAppSdCaches() throws RemoteException {
                // No payload follows the header, so the reply is recycled at once. Any exception
                // the Stub reported has already been rethrown inside call.
                call(3, begin()).recycle();
            }

            @Override
            public void reset() throws RemoteException {
                call(4, begin()).recycle();
            }

            @Override
            public void setFlag(String k, boolean v) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                // true is sent as 1 and false as 0, the int that case 5 compares against 0.
                data.writeInt(v ? 1 : 0);
                call(5, data).recycle();
            }

            @Override
            public void putLong(String k, long v) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                data.writeLong(v);
                call(6, data).recycle();
            }

            @Override
            public void putInt(String k, int v) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                data.writeInt(v);
                call(7, data).recycle();
            }

            @Override
            public void putString(String k, String v) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                data.writeString(v);
                call(8, data).recycle();
            }

            @Override
            public void refresh() throws RemoteException {
                call(9, begin()).recycle();
            }

            @Override
            public List getAppInfoList() throws RemoteException {
                Parcel reply = call(10, begin());
                try {
                    // createTypedArrayList returns null for the -1 count the Stub writes when
                    // getAppInfoList returns null.
                    return reply.createTypedArrayList(AppInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public AppInfo getAppInfo(String k) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                Parcel reply = call(11, data);
                try {
                    // Reads the presence int first. A 0 means the service returned null, and
                    // nothing else follows in the reply.
                    return reply.readInt() != 0 ? (AppInfo) AppInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List getRecentApps(long t, int n) throws RemoteException {
                Parcel data = begin();
                // The order must stay long then int, the order case 12 reads them.
                data.writeLong(t);
                data.writeInt(n);
                Parcel reply = call(12, data);
                try {
                    return reply.createTypedArrayList(AppInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel reply = call(13, begin());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getLibLoadMode(String k) throws RemoteException {
                Parcel data = begin();
                data.writeString(k);
                Parcel reply = call(14, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isSyncing() throws RemoteException {
                Parcel reply = call(15, begin());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel reply = call(16, begin());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List getLabelNames(int offset, int n) throws RemoteException {
                Parcel data = begin();
                data.writeInt(offset);
                data.writeInt(n);
                Parcel reply = call(17, data);
                try {
                    // Elements are rebuilt with LabelNameModel.CREATOR, so the service's list must
                    // hold objects written in that layout.
                    return reply.createTypedArrayList(LabelNameModel.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setScanState(int t) throws RemoteException {
                Parcel data = begin();
                data.writeInt(t);
                call(18, data).recycle();
            }

            @Override
            public FuncRecomModel getRecommendModel(int n) throws RemoteException {
                Parcel data = begin();
                data.writeInt(n);
                Parcel reply = call(19, data);
                try {
                    // Decodes the same way as getAppInfo, using FuncRecomModel.CREATOR after a
                    // nonzero presence int.
                    return reply.readInt() != 0 ? (FuncRecomModel) FuncRecomModel.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void addRecomModel(FuncRecomModel v) throws RemoteException {
                Parcel data = begin();
                // A null v is sent as a lone 0, which case 20 turns back into null.
                writeParcelable(data, v);
                call(20, data).recycle();
            }

            @Override
            public String getCloudConfigValue(String ctype, String key, String defVal) throws RemoteException {
                Parcel data = begin();
                data.writeString(ctype);
                data.writeString(key);
                data.writeString(defVal);
                Parcel reply = call(21, data);
                try {
                    // readString returns null when the Stub wrote a null value.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List getCloudMessages(int start, int length) throws RemoteException {
                Parcel data = begin();
                data.writeInt(start);
                data.writeInt(length);
                Parcel reply = call(22, data);
                try {
                    // CloudMsgInfo.CREATOR rebuilds each element, and a null list from the service
                    // arrives as null.
                    return reply.createTypedArrayList(CloudMsgInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public CloudMsgInfo getCloudMessage(int start, int length, int style) throws RemoteException {
                Parcel data = begin();
                data.writeInt(start);
                data.writeInt(length);
                data.writeInt(style);
                Parcel reply = call(23, data);
                try {
                    // A presence int of 0 means the service returned no message, and the method
                    // returns null without reading further.
                    return reply.readInt() != 0 ? (CloudMsgInfo) CloudMsgInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void saveCloudMessage(CloudMsgInfo info) throws RemoteException {
                Parcel data = begin();
                writeParcelable(data, info);
                call(24, data).recycle();
            }

            @Override
            public boolean matchRule(int processLabel, int rule, String pkgName, int fourth) throws RemoteException {
                Parcel data = begin();
                data.writeInt(processLabel);
                data.writeInt(rule);
                // The string sits between the second and fourth ints. Moving it would shift every
                // later read in case 25.
                data.writeString(pkgName);
                data.writeInt(fourth);
                Parcel reply = call(25, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void restartProcesses(String key, int value) throws RemoteException {
                Parcel data = begin();
                data.writeString(key);
                data.writeInt(value);
                call(26, data).recycle();
            }

            @Override
            public void notifyGameLaunch(String key) throws RemoteException {
                Parcel data = begin();
                data.writeString(key);
                call(27, data).recycle();
            }

            @Override
            public void notifySync() throws RemoteException {
                call(28, begin()).recycle();
            }

            @Override
            public void updateJunkSize(long value) throws RemoteException {
                Parcel data = begin();
                data.writeLong(value);
                call(29, data).recycle();
            }

            @Override
            public void setTimeout(long value) throws RemoteException {
                Parcel data = begin();
                data.writeLong(value);
                call(30, data).recycle();
            }

            @Override
            public long getLastTime() throws RemoteException {
                Parcel reply = call(31, begin());
                try {
                    // Read as a long to match the writeLong in case 31.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getTotalSize() throws RemoteException {
                Parcel reply = call(32, begin());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public IPhoneMemoryInfo getMemoryInfo() throws RemoteException {
                Parcel reply = call(33, begin());
                try {
                    // IPhoneMemoryInfo is rebuilt through its CREATOR only after a nonzero
                    // presence int.
                    return reply.readInt() != 0 ? (IPhoneMemoryInfo) IPhoneMemoryInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int reportMemoryChange(MemoryChangeParam param) throws RemoteException {
                Parcel data = begin();
                // The int result is read after the header even when param was null.
                writeParcelable(data, param);
                Parcel reply = call(34, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List getPackageNames() throws RemoteException {
                Parcel reply = call(35, begin());
                try {
                    // Pairs with writeStringList on the service side, and a null list there comes
                    // back as null.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean checkUpdate() throws RemoteException {
                Parcel reply = call(36, begin());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void removeItem(int value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(value);
                call(37, data).recycle();
            }

            @Override
            public List getNamesByType(int value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(value);
                Parcel reply = call(38, data);
                try {
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                call(39, begin()).recycle();
            }

            @Override
            public boolean isWhitelisted(int value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(value);
                Parcel reply = call(40, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void resetFuncRecom() throws RemoteException {
                call(41, begin()).recycle();
            }

            @Override
            public List getNames(boolean flag) throws RemoteException {
                Parcel data = begin();
                // The flag goes as an int, 1 or 0, and case 42 treats any nonzero value as true.
                data.writeInt(flag ? 1 : 0);
                Parcel reply = call(42, data);
                try {
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean showPrompt(NotificationPromptData promptData) throws RemoteException {
                Parcel data = begin();
                // A null promptData is sent as 0 and reaches showPrompt as null.
                writeParcelable(data, promptData);
                Parcel reply = call(43, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void removeById(int id) throws RemoteException {
                Parcel data = begin();
                data.writeInt(id);
                call(44, data).recycle();
            }

            @Override
            public void setRange(int start, int end, int flag) throws RemoteException {
                Parcel data = begin();
                data.writeInt(start);
                data.writeInt(end);
                // Three ints in the order case 45 reads them.
                data.writeInt(flag);
                call(45, data).recycle();
            }

            @Override
            public String getNameById(int id) throws RemoteException {
                Parcel data = begin();
                data.writeInt(id);
                Parcel reply = call(46, data);
                try {
                    // The name may be null, because writeString and readString carry null across.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void commit() throws RemoteException {
                call(47, begin()).recycle();
            }

            @Override
            public boolean isBlocked() throws RemoteException {
                Parcel reply = call(48, begin());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getPriority(int value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(value);
                Parcel reply = call(49, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setGameBoostLevel(String key, int value) throws RemoteException {
                Parcel data = begin();
                data.writeString(key);
                data.writeInt(value);
                call(50, data).recycle();
            }

            @Override
            public void release() throws RemoteException {
                call(51, begin()).recycle();
            }

            @Override
            public void removeRecomModel(FuncRecomModel model) throws RemoteException {
                Parcel data = begin();
                writeParcelable(data, model);
                call(52, data).recycle();
            }

            @Override
            public void saveRecommendModel(FuncRecomModel model) throws RemoteException {
                Parcel data = begin();
                // Same encoding as addRecomModel and removeRecomModel. Only the code, 53, tells
                // the Stub which method to run.
                writeParcelable(data, model);
                call(53, data).recycle();
            }

            @Override
            public void addAppSdCache(AppSdCache cache) throws RemoteException {
                Parcel data = begin();
                // A null cache is sent as 0 and arrives at addAppSdCache as null.
                writeParcelable(data, cache);
                call(54, data).recycle();
            }

            @Override
            public void clearCache() throws RemoteException {
                call(55, begin()).recycle();
            }

            @Override
            public void notifyGameLaunchFrom(String packageName, int from) throws RemoteException {
                Parcel data = begin();
                data.writeString(packageName);
                // A string then an int, the order case 56 reads them.
                data.writeInt(from);
                call(56, data).recycle();
            }
        }
    }
}
