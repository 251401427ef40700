/*
 * Owns the four scanners and runs their start, stop and deliver requests as ScanCommands on one
 * worker thread, in the order they were enqueued. Callers append under a lock and signal a
 * condition; runLoop takes the head command, releases the lock, waits 10 ms and executes it.
 * Scanners report through ScanEventRelay to StatusListeners via ManagerHandler and to
 * ScanObservers via ScanDispatcher. runSync instead runs scanners directly on the calling thread.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.ui.game.checkstatus.StatusListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ScannerManager {
	/**
	 * A queue guarded by lock: enqueue appends and runLoop removes from the front.
	 */
	private ArrayList commands;
	private final Condition workReady;
	ScanDispatcher dispatcher;
	private List listeners;
	private Lock lock;
	private AutoStartScanner autoStartScanner;
	private CpuScanner cpuScanner;
	private MemoryScanner memoryScanner;
	private PowerScanner powerScanner;
	private final ScanStateListener scanListener;
	private List scanners;
	private Handler uiHandler;

	private Thread workerThread;
	/**
	 * running is private and no method clears it, so once started the worker loops for the life of
	 * the manager.
	 */
	private boolean running;

	public ScannerManager() {
		super();
		this.lock = new ReentrantLock();
		this.workReady = this.lock.newCondition();
		this.running = false;
		this.commands = new ArrayList();
		// This handler and the dispatcher's handler bind to the constructing thread's looper, so
		// listener and observer callbacks run on that thread.
		this.uiHandler = new ManagerHandler(this);
		this.dispatcher = new ScanDispatcher();
		this.scanners = new ArrayList(5);
		this.listeners = new ArrayList(1);
		this.scanListener = new ScanEventRelay(this);
		this.createScanners();
	}

	void sendMessage(final int what, final int scanType, final Bundle data) {
		final Message message = this.uiHandler.obtainMessage();
		message.what = what;
		message.arg1 = scanType;
		message.setData(data);
		message.sendToTarget();
	}

	private void createScanners() {
		this.cpuScanner = new CpuScanner();
		this.memoryScanner = new MemoryScanner();
		this.powerScanner = new PowerScanner();
		this.autoStartScanner = new AutoStartScanner();
		this.cpuScanner.setListener(this.scanListener);
		this.memoryScanner.setListener(this.scanListener);
		this.powerScanner.setListener(this.scanListener);
		this.autoStartScanner.setListener(this.scanListener);
		// List order fixes the indexes: memory 0, power 1, cpu 2, autoStart 3.
		this.scanners.add(this.memoryScanner);
		this.scanners.add(this.powerScanner);
		this.scanners.add(this.cpuScanner);
		this.scanners.add(this.autoStartScanner);
	}

	public void startAll(final int state) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		// Indexes are added from last to first, so a start-all runs autoStart, cpu, power, then
		// memory.
		for (int i = this.scanners.size() - 1; i >= 0; --i) {
			list.add(i);
		}
		this.enqueue(new ScanCommand(1, state, list, null));
	}

	public void startType(final int scanType, final Bundle bundle) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = this.scanners.size() - 1; i >= 0; --i) {
			// Every scanner with a matching scanType is selected; no match yields a command that
			// does nothing.
			if (((BaseScanner) this.scanners.get(i)).scanType == scanType) {
				list.add(i);
			}
		}
		// A single-type start always uses state 1, so the dispatcher passes every event and
		// dispatchStart fires.
		this.enqueue(new ScanCommand(1, 1, list, bundle));
	}

	public void runSync(final int scanType, final Bundle bundle) {
		// Observers run on this calling thread while the scanners run, and bit 0 of currentState
		// is forced on so every action passes the filter.
		this.dispatcher.useHandler = false;
		final ScanDispatcher dispatcher = this.dispatcher;
		dispatcher.currentState |= 0x1;
		this.dispatcher.pendingFlags.set(1);
		final Iterator<BaseScanner> iterator = this.scanners.iterator();
		while (iterator.hasNext()) {
			final BaseScanner baseScanner = iterator.next();
			if (baseScanner.scanType == scanType) {
				// Unlike a queued start, reset is not called first, and scanners run in list
				// order.
				baseScanner.start(bundle);
			}
		}
		this.dispatcher.useHandler = true;
	}

	public void stopByType(final int scanType, final int state) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = this.scanners.size() - 1; i >= 0; --i) {
			if (((BaseScanner) this.scanners.get(i)).scanType == scanType) {
				list.add(i);
			}
		}
		this.enqueue(new ScanCommand(2, state, list, null));
	}

	public void updateType(final int scanType, final Bundle bundle, final int state) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = this.scanners.size() - 1; i >= 0; --i) {
			if (((BaseScanner) this.scanners.get(i)).scanType == scanType) {
				list.add(i);
			}
		}
		// With a bundle, the action-2 command calls deliver instead of stop, so onResult receives
		// the bundle.
		this.enqueue(new ScanCommand(2, state, list, bundle));
	}

	public void resetAll() {
		final Iterator<BaseScanner> iterator = this.scanners.iterator();
		while (iterator.hasNext()) {
			iterator.next().reset();
		}
	}

	void notifyStart(final int type) {
		final Iterator<StatusListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onStatusChanged(type);
		}
	}

	final void notifyResult(final int type, final Bundle bundle) {
		final Iterator<StatusListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onItemResult(type, bundle);
		}
	}

	public void addListener(final StatusListener statusListener) {
		if (statusListener != null && !this.listeners.contains(statusListener)) {
			this.listeners.add(statusListener);
		}
	}

	public void removeListener(final StatusListener statusListener) {
		if (this.listeners.contains(statusListener)) {
			this.listeners.remove(statusListener);
		}
	}

	public void addObserver(final ScanObserver scanObserver) {
		if (scanObserver != null && !this.dispatcher.observers.contains(scanObserver)) {
			this.dispatcher.observers.add(scanObserver);
		}
	}

	public void removeObserver(final ScanObserver scanObserver) {
		if (this.dispatcher.observers.contains(scanObserver)) {
			this.dispatcher.observers.remove(scanObserver);
		}
	}

	void enqueue(final ScanCommand scanCommand) {
		this.lock.lock();
		this.commands.add(scanCommand);
		// If the worker is marked running but its thread is missing, a new thread is created;
		// signal then wakes a worker waiting for work.
		if (this.running) {
			if (this.workerThread == null) {
				(this.workerThread = new Thread(new ScanLoopRunnable(this))).start();
			}
			this.workReady.signal();
		} else {
			this.startWorker();
		}
		this.lock.unlock();
	}

	private void startWorker() {
		if (!this.running) {
			this.running = true;
			(this.workerThread = new Thread(new ScanLoopRunnable(this))).start();
		}
	}

	private void execute(final ScanCommand scanCommand) {
		if (scanCommand == null) {
			return;
		}
		switch (scanCommand.action) {
		default: {
			break;
		}
		case 1: {
			// This state decides what the dispatcher lets through, for this start and for later
			// events, until the next start command.
			this.dispatcher.currentState = scanCommand.state;
			final Iterator<Integer> iterator = scanCommand.scannerIndexes.iterator();
			while (iterator.hasNext()) {
				// reset runs before each start; that is the point where a scanner can set enabled
				// back to true.
				final int index = iterator.next();
				((BaseScanner) this.scanners.get(index)).reset();
				((BaseScanner) this.scanners.get(index)).start(scanCommand.bundle);
			}
			// Only state 1 triggers dispatchStart, and only after every selected scanner has
			// finished starting.
			if (this.dispatcher.currentState == 1) {
				this.dispatcher.dispatchStart();
				return;
			}
			break;
		}
		case 2: {
			final Iterator<Integer> iterator = scanCommand.scannerIndexes.iterator();
			while (iterator.hasNext()) {
				final int index = iterator.next();
				if (scanCommand.bundle == null) {
					((BaseScanner) this.scanners.get(index)).stop(scanCommand.state);
				} else {
					((BaseScanner) this.scanners.get(index)).deliver(scanCommand.state, scanCommand.bundle);
				}
			}
			break;
		}
		}
	}

	final void runLoop() {
		ScanCommand scanCommand;
		while (this.running) {
			this.lock.lock();
			try {
				// Waits only when the queue is empty, and checks the size again after waking
				// because await can return without a command.
				if (this.commands.size() <= 0) {
					this.workReady.await();
				}
				scanCommand = null;
				if (this.commands.size() > 0) {
					scanCommand = (ScanCommand) this.commands.get(0);
					this.commands.remove(0);
				}
				// The lock is released before executing, so callers can enqueue while a scanner
				// blocks.
				this.lock.unlock();
				Thread.sleep(10L);
				// scanCommand may be null here, and execute returns at once in that case.
				this.execute(scanCommand);
			} catch (InterruptedException ex) {
				this.lock.unlock();
			}
		}
	}
}
