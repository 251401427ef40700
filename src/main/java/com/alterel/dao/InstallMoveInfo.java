package com.alterel.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the state of an install move: copy, move and delete flags, source and destination paths,
 * and the move time.
 */
public class InstallMoveInfo implements Parcelable
{

	private boolean copied;
	private boolean moved;
	private boolean deleted;
	private String srcPath;
	private String dstPath;
	private long moveTime;

	public InstallMoveInfo()
	{
		this.copied = false;
		this.moved = false;
		this.deleted = false;
		// Paths start as empty strings rather than null, and all flags start false.
		this.srcPath = "";
		this.dstPath = "";
	}

	public String getDstPath()
	{
		return dstPath;
	}

	public void setDstPath(String dstPath)
	{
		this.dstPath = dstPath;
	}

	public long getMoveTime()
	{
		return moveTime;
	}

	public void setMoveTime(long moveTime)
	{
		this.moveTime = moveTime;
	}

	/**
	 * @return the copied
	 */
	public boolean isCopied()
	{
		return copied;
	}

	/**
	 * @param copied
	 *            the copied to set
	 */
	public void setCopied(boolean copied)
	{
		this.copied = copied;
	}

	/**
	 * @return the moved
	 */
	public boolean isMoved()
	{
		return moved;
	}

	/**
	 * @param moved
	 *            the moved to set
	 */
	public void setMoved(boolean moved)
	{
		this.moved = moved;
	}

	/**
	 * @return the deleted
	 */
	public boolean isDeleted()
	{
		return deleted;
	}

	/**
	 * @param deleted
	 *            the deleted to set
	 */
	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	/**
	 * @return the srcPath
	 */
	public String getSrcPath()
	{
		return srcPath;
	}

	/**
	 * @param srcPath
	 *            the srcPath to set
	 */
	public void setSrcPath(String srcPath)
	{
		this.srcPath = srcPath;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order here is the wire format; the creator must read srcPath, dstPath, moved,
		// copied, deleted, moveTime in exactly this order.
		dest.writeString(srcPath);
		dest.writeString(dstPath);
		// Booleans are written as int 1 or 0.
		dest.writeInt(moved ? 1 : 0);
		dest.writeInt(copied ? 1 : 0);
		dest.writeInt(deleted ? 1 : 0);
		dest.writeLong(moveTime);
	}

	public static final Parcelable.Creator CREATOR = new InstallMoveInfoCreator();
}
