/*
 * Static wrappers that forward scan state, models, per-app SD caches and usage reports to the
 * service returned by SyncIpcClient. Each call catches RemoteException, prints its stack trace and
 * returns normally, so callers cannot tell whether the remote call took effect.
 */
package com.alterel.funcrecommend;

import android.os.RemoteException;

import com.alterel.synipc.SyncIpcClient;

public class FuncRecomIpc{
public static void setScanState(int state){
  try {
    SyncIpcClient.getInstance().getService().setScanState(state);
  }
  catch (RemoteException e){
    e.printStackTrace();
  }
}

/**
 * Asks the service to reset its recommendation state; nothing local changes.
 */
public static void resetRemoteState()
{
  try {
    SyncIpcClient.getInstance().getService().resetFuncRecom();
    return;
  }
  catch (RemoteException e){
    e.printStackTrace();
    return;
  }
}

/**
 * The model is sent over IPC; FuncRecomModelCreator rebuilds such models from a Parcel.
 */
public static void addModel(FuncRecomModel model)
{
	try
	{
		SyncIpcClient.getInstance().getService().addRecomModel(model);
	}catch (RemoteException e)
	{
		e.printStackTrace();
	}
}

public static void removeModel(FuncRecomModel model)
{
	try
	{
		SyncIpcClient.getInstance().getService().removeRecomModel(model);
	}catch (RemoteException e)
	{
		e.printStackTrace();
	}
}

public static void addAppCache(AppSdCache cache){
  try
  {
    SyncIpcClient.getInstance().getService().addAppSdCache(cache);
    return;
  }
  catch (RemoteException e)
  {
    e.printStackTrace();
    return;
  }
}

public static void clearRemoteCache(){
  try
  {
    SyncIpcClient.getInstance().getService().clearAppSdCaches();
    return;
  }
  catch (RemoteException e)
  {
    e.printStackTrace();
  }
}

/**
 * Tells the service process that the function of the given type has just been used (0 junk clean,
 * 1 space clean), so it is no longer recommended.
 */
public static void report(int type){
  try
  {
    SyncIpcClient.getInstance().getService().removeItem(type);
  }
  catch (RemoteException e)
  {
    e.printStackTrace();
  }
}
}
