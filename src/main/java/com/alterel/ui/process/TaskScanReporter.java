/*
 * Collects per-process scan rows and sends one TaskScanStat per ProcessModel, gated by a
 * once-a-day check and a sampling decision saved in AppSettings. The constructor copies the three
 * lists; report checks for data and the gates, then fills screen size, OS version and per-model
 * extras before sending and recording the time. The lists are cleared after every report call, so
 * each instance sends at most once.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.func.process.ProcessModel;
import com.alterel.kinfoc.ReportInfo;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class TaskScanReporter
{
	List runningTasks = null;
	List installedApks = null;
	List abnormalTasks = null;
	short androidVersion;
	long  scanTime;
	String screenSize = null;
	PackageManager packageManager = null;
	int usedPercent;
	String deviceModel;
	int fromType;
	/**
	 * Null lists stay null and are skipped later; non-null ones have their contents copied into
	 * new lists, so later changes to the caller's lists do not affect the report.
	 */
	public TaskScanReporter( List tasks, List installed, List abnormal, int present, int src )
	{
		if( tasks != null )
		{
			runningTasks = new ArrayList( );
			runningTasks.addAll( tasks );
		}
		if( installed != null )
		{
			installedApks = new ArrayList( );
			installedApks.addAll( installed );
		}
		if( abnormal != null )
		{
			abnormalTasks = new ArrayList( );
			abnormalTasks.addAll( abnormal );
		}
		usedPercent = present;
		fromType = src;
		deviceModel = SystemProperties.get( "ro.product.model", "unknown" );
	}
	
	public void report( )
	{
		if( hasReportableData( ) )
		{
			collectScreenInfo( );
			reportAll( );
			saveReportTime( );
		}
		// Runs even when nothing was sent, releasing the model references.
		clearLists( );
	}
	
	/**
	 * Calling this may write a new sampling decision to AppSettings.
	 */
	public static boolean shouldReport( )
	{
		return passesSampling() && isReportDue( );
	}
	
	private static Context getContext( )
	{
		return MoSecurityApplication.getInstance( ).getApplicationContext( );
	}
	
	private void saveReportTime( )
	{
		long current_time = System.currentTimeMillis( );
		AppSettings.getInstance( getContext( ) ).putLong( "cts_last_report_time", current_time );
	}
	
	private void collectScreenInfo( )
	{
		// scanTime takes MemoryStats ramSize and is later reported under key ramsize.
		scanTime = ( MemoryStats.getInstance( ).ramSize );
		androidVersion = VersionUtils.getOsVersion( );
		WindowManager yumWindow = (WindowManager)getContext( ).getSystemService( Context.WINDOW_SERVICE );
		DisplayMetrics dm = new DisplayMetrics( );
		yumWindow.getDefaultDisplay( ).getMetrics( dm );
		// The longer side is written first, so orientation does not change the string: 720 by 1280
		// either way gives "1280*720".
		if( dm.heightPixels < dm.widthPixels )
		{
			screenSize = dm.widthPixels + "*" + dm.heightPixels;
		}
		else
		{
			screenSize = dm.heightPixels + "*" + dm.widthPixels;
		}
		prepareModels( );
	}
	
	private void prepareModels( )
	{
		Object dynamicArray[] = new Object[3];
		dynamicArray[0] = runningTasks;
		dynamicArray[1] = installedApks;
		dynamicArray[2] = abnormalTasks;
		for( int tempPos = 0; tempPos < dynamicArray.length; tempPos++ )
		{
			if( dynamicArray[tempPos] != null )
			{
				List union = ( (List)dynamicArray[tempPos] );
				if( union != null )
				{
					for( int i = 0; i < union.size( ); ++i )
					{
						ProcessModel m = (ProcessModel)union.get( i );
						fillProcessName( m );
						fillVersionCode( m );
					}
				}
			}
		}
	}
	
	private void fillVersionCode( ProcessModel model )
	{
		if( model != null )
		{
			if( packageManager == null )
			{
				packageManager = getContext( ).getPackageManager( );
			}
			try
			{
				PackageInfo pkgInfo = packageManager.getPackageInfo( model.getPackageName( ), 0 );
				if( pkgInfo != null )
				{
					// The version code is kept in the model's order field, which TaskScanStat
					// reports as appver; a missing package leaves it unchanged.
					model.setOrder( pkgInfo.versionCode );
				}
			}
			catch( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace( );
			}
		}
	}
	
	private void fillProcessName( ProcessModel model )
	{
		if( model != null )
		{
			// The package name goes into extra, which is reported under certmd5.
			model.setExtra( model.getPackageName( ) );
		}
	}
	
	private void clearLists( )
	{
		runningTasks = null;
		installedApks = null;
		abnormalTasks = null;
	}
	
	private boolean hasReportableData( )
	{
		if( ( runningTasks != null && runningTasks.size( ) != 0 ) ||
				( installedApks != null && installedApks.size( ) != 0 ) ||
				( abnormalTasks != null && abnormalTasks.size( ) != 0 ) )
		{
			// Sampling and the daily check run only when some list has rows, so an empty scan does
			// not spend a sampling decision.
			return shouldReport( );
		}
		return false;
	}
	
	private static boolean isReportDue( )
	{
		long last_report_time = AppSettings.getInstance( getContext( ) ).getLong( "cts_last_report_time", 0L );
		long current_time = System.currentTimeMillis( );
		// 24*60*60*1000 is 86,400,000 ms, so a report is due only more than a day after the saved
		// time; the 0 default makes the first run due.
		return ( current_time > ( last_report_time + ( 24 * 60 * 60 * 1000 ) ) );
	}
	
	private static boolean passesSampling( )
	{
		// The decision is cached per rate: while the configured rate, capped at 100, matches the
		// saved one, a saved flag of 1 or 2 is reused, and a new rate or flag 0 draws again and
		// saves the result.
		int rate_to_use = AppSettings.getInstance( getContext() ).getInt( "cts_last_mac_rate", 10 );
		int rate_from_config = readSampleRate( );
		int target_rate = rate_from_config > 100 ? 100 : rate_from_config;
		boolean decision;
		if( rate_to_use == target_rate )
		{
			int decision_flag = AppSettings.getInstance( getContext() ).getInt( "cts_last_is_mac_right", 0 );
			if( decision_flag == 1 )
			{
				decision = true;
			}
			else if( decision_flag == 2 )
			{
				decision = false;
			}
			else
			{
				decision = isSampled( target_rate );
				saveMacRight( decision ? 1 : 2 );
			}
		}
		else
		{
			decision = isSampled( target_rate );
			saveMacRight( decision ? 1 : 2 );
			saveMacRate( target_rate );
		}
		return decision;
	}
	
	private static int readSampleRate( )
	{
		return CloudConfigReader.getInt( "process_settings", "cm_task_scan3_rate", 10 );
	}
	
	private static void saveMacRate( int target_rate )
	{
		AppSettings.getInstance( getContext( ) ).putInt( "cts_last_mac_rate", target_rate );
	}
	
	private static void saveMacRight( int value )
	{
		AppSettings.getInstance( getContext( ) ).putInt( "cts_last_is_mac_right", value );
	}
	
	public static String getKinfocState( )
	{
		String flag;
		try
		{
			// Returns an empty string when loading succeeds and "1" when it throws
			// NullPointerException; other exceptions propagate.
			ReportInfo.load( getContext( ) );
			flag = "";
		}
		catch( NullPointerException e )
		{
			flag = "1";
		}
		return flag;
	}
	
	private static long sampleHash( )
	{
		// CRC32 of the state string plus the current milliseconds gives a non-negative value below
		// 2^32, so its remainder mod 100 lies in 0..99.
		String hash = getKinfocState( ) + System.currentTimeMillis( );
		CRC32 c = new CRC32( );
		c.update( hash.getBytes( ) );
		return c.getValue( );
	}
	
	private static boolean isSampled( int rate )
	{
		// With rate 10, remainders 0 to 9 pass, about one draw in ten; rate 0 never passes and 100
		// always does.
		return ( (int)( sampleHash( ) % 100 ) < rate );
	}
	
	private void reportAll( )
	{
		// Running and installed rows are sent with showtype 1, abnormal rows with 2.
		reportList( runningTasks, 1 );
		reportList( installedApks, 1 );
		reportList( abnormalTasks, 2 );
	}
	
	private void reportList( List processList, int clickable )
	{
		if( processList != null )
		{
			for( int i = 0; i < processList.size( ); ++i )
			{
				ProcessModel model = (ProcessModel)processList.get( i );
				TaskScanStat s = TaskScanStat.create( model, screenSize, scanTime, usedPercent, androidVersion, fromType,
						clickable, deviceModel );
				if( s != null )
				{
					s.report( );
				}
			}
		}
	}
}
