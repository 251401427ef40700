/*
 * Holds one recommendation type's junk size, byte threshold and state flags, and decides from them
 * whether the type is still worth offering. Thresholds come from the junk percentage, or for scene
 * 0 from the cloud task-notify value, and reset clears size, rank, counters and most flags. Three
 * copy methods merge another instance of the same type: either all fields, or state only,
 * depending on whether the source's scene is 6. Instances cross a Parcel with the eight flags
 * packed into one boolean array.
 */
package com.alterel.funcrecommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.cloudconfig.TaskNotifyConfigManager;
import com.alterel.cloudconfig.CloudValue;

/**
 * 
 * @description: 垃圾清理应用推荐model
 */
public class FuncRecomModel implements Parcelable{
	private int type = 8;
	
	private long junkSize = 0;
	
	private int rank = 0;
	
	private boolean skipped = false;
	
	private boolean blocked = false;
	
	private boolean shown = false;
	
	private boolean finished = false;
	
	private boolean pending = false;
	
	private boolean loaded = false;
	
	private long sizeThreshold = 0;
	
	private int failCount = 0;
	
	private int scene = 8;
	
	private boolean notified = false;
	
	private boolean flagged = false;
	
	//从云获取的文本
	private String cloudConfigName = "";
	
	public FuncRecomModel( int type ){
		this.type = type;
		
		// Type 5 starts with a fixed 50 MiB (52,428,800 bytes) threshold, which reset restores and
		// setJunkThreshold never changes.
		if( 5 == this.type ){
			this.sizeThreshold = 50 * 1024 * 1024;
		}
	}
	
	public void copyStateFrom( FuncRecomModel srcModel ){
		// Applies only to a source of the same type whose scene is not 6; scene-6 state is taken
		// by copyStateIfScene instead.
		if( !( type != srcModel.type || srcModel.scene == 6 ) ){
			finished = srcModel.finished;
			blocked = srcModel.blocked;
			skipped = srcModel.skipped;
			pending = srcModel.pending;
			loaded = srcModel.loaded;
			shown = srcModel.shown;
			scene = srcModel.scene;
			failCount = srcModel.failCount;
		}
	}
	
	public void copyStateIfScene( FuncRecomModel srcModel ){
		if( !( type != srcModel.type || srcModel.scene != 6 ) ){
			finished = srcModel.finished;
			blocked = srcModel.blocked;
			skipped = srcModel.skipped;
			pending = srcModel.pending;
			loaded = srcModel.loaded;
			shown = srcModel.shown;
			scene = srcModel.scene;
			failCount = srcModel.failCount;
			
			// A notified model whose source failed exactly once is made selectable again and
			// flagged.
			if( 1 == srcModel.failCount && notified ){
				skipped = false;
				flagged = true;
			}
		}
	}
	
	public void copyAllFrom( FuncRecomModel srcModel ){
		if( type != srcModel.type ){
			return;
		}
		
		junkSize = srcModel.junkSize;
		sizeThreshold = srcModel.sizeThreshold;
		failCount = srcModel.failCount;
		scene = srcModel.scene;
		cloudConfigName = srcModel.cloudConfigName;
		skipped = srcModel.skipped;
		blocked = srcModel.blocked;
		shown = srcModel.shown;
		finished = srcModel.finished;
		pending = srcModel.pending;
		loaded = srcModel.loaded;
		notified = srcModel.notified;
		flagged = srcModel.flagged;
		rank = srcModel.rank;
	}
	
	public int getType() {
		return type;
	}

	public void setJunkThreshold( int junkPercent ){
		if( 5 == type ){
			return;
		}

		// Above 30 percent junk, type 4 gets -1, which isExhausted treats as exhausted, and the
		// other types need 200 MiB. At 30 or below, type 4 needs a raw 50 and the others need 50
		// MiB.
		if( 30 < junkPercent ){
			if( 4 == type ){
				sizeThreshold = -1;
			} else{
				sizeThreshold = 200 * 1024 * 1024;
			}
			
		} else{
			if( 4 == type ){
				sizeThreshold = 50;
			} else{
				sizeThreshold = 50 * 1024 * 1024;
			}
		}
	}
	
	public void setThresholdForScene( int junkPercent, int scene ){
		setJunkThreshold( junkPercent );
		
		// Only scene 0 replaces the threshold: 100 MiB, or the cloud value's count in MiB, with
		// the cloud value's text kept.
		if( 0 == scene ){
			sizeThreshold = 100 * 1024 * 1024;
			
			CloudValue value 
			= TaskNotifyConfigManager.getInstance().getValue( 1 );
			if( null != value ){
				sizeThreshold = value.getCount() * 1024 * 1024;
				cloudConfigName = value.getText();
			}
		}
	}
	public void setRank( int rank ){
		this.rank = rank;
	}
	public int getRank(){
		return rank;
	}
	public void setJunkSize( long junkSize ){
		this.junkSize = junkSize;
	}
	public long getJunkSize() {
		return junkSize;
	}
	public void markFinished(){
		this.finished = true;
	}
	public boolean isFinished(){
		return this.finished;
	}
	public boolean isExhausted() {
		// Exhausted when there is no positive threshold, the model is finished or blocked, there
		// are two or more failures, or junk is below threshold. For example, 60 MiB against 200
		// MiB is exhausted.
		if( 0 >= sizeThreshold 
		|| finished 
		|| 2 <= failCount 
		|| junkSize < sizeThreshold
		|| blocked ){
			return true;
		} else{
			return false;
		}
	}
	/**
	 * Same test as isExhausted, except the failure count is ignored.
	 */
	public boolean isUnavailable() {
		if( 0 >= sizeThreshold
		|| junkSize < sizeThreshold
		|| blocked
		|| finished ){
			return true;
		} else{
			return false;
		}
	}
	public boolean isPending(){
		return this.pending;
	}
	public void clearPending(){
		pending = false;
	}
	
	public boolean isSkipped(){
		return skipped;
	}

	public boolean isBlocked(){
		return blocked;
	}

	public void markShown(){
		shown = true;
	}
	public boolean isShown(){
		return shown;
	}
	
	public boolean isNotified(){
		return this.notified;
	}
	public void markNotified(){
		this.notified = true;
	}
	
	/**
	 * pending, notified, flagged and cloudConfigName are left as they were, so a notified model
	 * stays notified across resets.
	 */
	public void reset(){
		junkSize = 0;
		rank = 0;
		
		if( 5 == type ){
			sizeThreshold = 50 * 1024 * 1024;
		} else{
			sizeThreshold = 0;
		}
		
		failCount = 0;
		finished = false;
		skipped = false;
		shown = false;
		blocked = false;
		scene = 8;
		loaded = false;
	}
	
	public void setScene( int scene ){
		this.scene = scene;
	}

	public void markLoaded(){
		if( !loaded ){
			loaded = true;
		}
	}
	
	public FuncRecomModel( Parcel in ){
		readFromParcel( in );
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( type );
		dest.writeLong( junkSize );
		dest.writeInt( rank );
		dest.writeLong( sizeThreshold );
		dest.writeInt( failCount );
		dest.writeInt( scene );
		dest.writeString( cloudConfigName );
		// The flag order here must match the indexes readFromParcel uses.
		dest.writeBooleanArray( new boolean[] { skipped, blocked, shown, finished, pending, loaded, notified, flagged } );
	}
	public void readFromParcel( Parcel in ){
		type = in.readInt();
		junkSize = in.readLong();
		rank = in.readInt();
		sizeThreshold = in.readLong();
		failCount = in.readInt();
		scene = in.readInt();
		cloudConfigName = in.readString();
		boolean[] boolVal = in.createBooleanArray();
		// A missing or wrong-length flag array leaves all eight flags at their current values.
		if( null == boolVal || 8 != boolVal.length ){
			return;
		}
		
		skipped = boolVal[ 0 ];
		blocked = boolVal[ 1 ];
		shown = boolVal[ 2 ];
		finished = boolVal[ 3 ];
		pending = boolVal[ 4 ];
		loaded = boolVal[ 5 ];
		notified = boolVal[ 6 ];
		flagged = boolVal[ 7 ];
	}
	
	public static final Parcelable.Creator CREATOR = new FuncRecomModelCreator();
}
