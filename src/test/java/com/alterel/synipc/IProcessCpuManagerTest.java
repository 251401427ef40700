/*
 * Runs the CPU manager interface's generated proxy and stub against each other inside one process.
 * Wire takes the socket client's place: it marshals the proxy's request parcel to bytes,
 * unmarshals them into a fresh parcel for the stub's transact, and copies the reply back the same
 * way. As a result, only data that survives marshalling reaches either side. CpuManager returns
 * fixed values and records killed packages, so the first test can compare what the proxy returns
 * and what the stub received. The second test points a real socket client at a closed port and
 * expects DeadObjectException.
 */
package com.alterel.synipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.watcher.AbnormalCpuApp;
import com.drarivik.duba.socketbinder.SocketBinderClient;
import com.drarivik.duba.socketbinder.SocketBinderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The screens' calls into the service process's CPU manager arrive there and bring its answers back. */
@RunWith(RobolectricTestRunner.class)
public class IProcessCpuManagerTest {

    /** The service side: answers from its own state and notes what it was told. */
    static class CpuManager extends IProcessCpuManager.Stub {
        /**
         * Holds the package names passed to onProcessKilled, in call order; it is read after the
         * proxy call returns.
         */
        final List<String> killed = new ArrayList<String>();

        /**
         * A single app with level 3 lets the test check that both AbnormalCpuApp fields survive
         * the parcel round trip.
         */
        public List getAbnormalCpuApps() {
            List apps = new ArrayList();
            AbnormalCpuApp app = new AbnormalCpuApp();
            app.packageName = "com.example.busy";
            app.level = 3;
            apps.add(app);
            return apps;
        }

        public List getAbnormalApps() {
            return getAbnormalCpuApps();
        }

        public float getCpuUsage() {
            return 42.5f;
        }

        public float getSystemCpuUsage() {
            // 0.425 differs from getCpuUsage's 42.5, so the asserts tell the two getters apart.
            return 0.425f;
        }

        public float getCpuRatio() {
            return 0.425f;
        }

        public float getTemperature(int type) {
            // Type 2 gives 31.5 and every other type gives 55, so the calls with 2 and 1 expect
            // different answers.
            return type == 2 ? 31.5f : 55f;
        }

        public void removeAbnormalApp(String packageName) {
        }

        public void ignoreApp(String packageName) {
        }

        public void onProcessKilled(String packageName) {
            killed.add(packageName);
        }

        public void onCpuAbnormalHandled(String packageName) {
        }
    }

    /** Carries each call's parcels as bytes, the way the socket does, to a binder in this process. */
    static class Wire extends SocketBinderClient {
        /**
         * Every transact hands the call to this binder.
         */
        final android.os.Binder target;

        Wire(android.os.Binder target) {
            super("unused");
            this.target = target;
        }

        @Override
        public boolean transact(String descriptor, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call must carry the stub's interface descriptor.
            assertEquals(IProcessCpuManager.Stub.DESCRIPTOR, descriptor);
            byte[] sent = data.marshall();
            Parcel in = Parcel.obtain();
            Parcel out = Parcel.obtain();
            // setDataPosition(0) after unmarshall makes the stub read from the first byte. The
            // reply is rewound the same way so the proxy reads its result from the start.
            in.unmarshall(sent, 0, sent.length);
            in.setDataPosition(0);
            // The stub's handled flag is returned to the proxy unchanged.
            boolean handled = target.transact(code, in, out, flags);
            byte[] back = out.marshall();
            reply.unmarshall(back, 0, back.length);
            reply.setDataPosition(0);
            // Only the two parcels obtained here are recycled; data and reply belong to the proxy.
            in.recycle();
            out.recycle();
            return handled;
        }
    }

    @Test
    public void callsFromTheUiProcessReachTheCpuManagerAndReturnItsAnswers() throws Exception {
        CpuManager service = new CpuManager();
        IProcessCpuManager proxy = new IProcessCpuManager.Stub.Proxy(new Wire(service));

        List apps = proxy.getAbnormalCpuApps();
        assertEquals(1, apps.size());
        assertEquals("com.example.busy", ((AbnormalCpuApp) apps.get(0)).packageName);
        assertEquals(3, ((AbnormalCpuApp) apps.get(0)).level);
        assertEquals(42.5f, proxy.getCpuUsage(), 0f);
        assertEquals(0.425f, proxy.getSystemCpuUsage(), 0f);
        assertEquals(31.5f, proxy.getTemperature(2), 0f);
        assertEquals(55f, proxy.getTemperature(1), 0f);

        proxy.onProcessKilled("com.example.busy");
        assertEquals(1, service.killed.size());
        assertEquals("com.example.busy", service.killed.get(0));
    }

    @Test
    public void aServiceProcessThatIsGoneFailsTheCallWithRemoteException() throws Exception {
        // The port file names a port nobody listens on any more.
        String address = "test.ipc." + System.nanoTime();
        // Port 0 makes the system pick a free port. The socket is closed at once so that only the
        // port's number remains.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // writeInt stores the port as four big-endian bytes in the address's port file.
        DataOutputStream portOut = new DataOutputStream(new FileOutputStream(SocketBinderConfig.getPortFile(address)));
        portOut.writeInt(port);
        portOut.close();

        IProcessCpuManager proxy = new IProcessCpuManager.Stub.Proxy(new SocketBinderClient(address));
        try {
            proxy.getCpuUsage();
            fail("a call to a dead service must fail");
        } catch (RemoteException e) {
            assertTrue(e instanceof DeadObjectException);
        } finally {
            // The port file is deleted whether or not the call failed.
            SocketBinderConfig.getPortFile(address).delete();
        }
    }
}
