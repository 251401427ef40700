/*
 * Implements the wire format of the CPU query. encodeRecords packs up to 255 items into a
 * fixed-layout binary request, encrypts it with ByteUtils.crypt and stamps a CRC32 on it. For the
 * reply, decodeString decrypts it to UTF-8 JSON, parseResponse turns it into ResultInfo objects,
 * and applyParsed matches those back onto the request items by position. decodeAndApply chains the
 * three reply steps.
 */
package com.alterel.cleancloud.core.appcpu;

import android.text.TextUtils;

import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.ScanItem;
import com.alterel.cleancloud.ShowInfo;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpuProtocol {
	/**
	 * Returns null for no items, a uid shorter than 6 bytes, a buf shorter than 16, an empty pwd,
	 * or more than 255 items, because the item count is written as one byte.
	 */
	public static byte[] encodeRecords(Collection objs, short type, int seq, short cpuinfo, byte[] uid, byte[] buf, byte[] pwd) {
		if (objs == null || objs.isEmpty()) {
			return null;
		}
		
		if (uid == null || uid.length < 6)
			return null;
	
		if (buf == null || buf.length < 16)
			return null;
		
		if (pwd == null || pwd.length < 1)
			return null;
		
		byte[] data = null;
		int size = objs.size();
		if (size > 255) {
			return null;
		}
		
		// The fixed part is 37 bytes: a 6-byte head (length at 0, CRC at 2), then type 2, seq 4,
		// cpuinfo 2, uid 6, buf 16 and count 1. Each item adds 21 bytes: a 16-byte hash, a 4-byte
		// version code and a 1-byte category. So 3 items give 100 bytes, and 255 items give 5392,
		// which still fits in a short.
		short dataLen = (short) (37 + size * 21);
		data = new byte[dataLen];
		
		int off = 0;
		ByteUtils.putShort(dataLen, data, off);
		// The length takes bytes 0–1; jumping to offset 6 leaves bytes 2–5 free for the CRC
		// written at the end.
		off += 6;
		
		ByteUtils.putShort(type, data, off);
		off += 2;
		
		ByteUtils.putInt(seq, data, off);
		off += 4;
		
		ByteUtils.putShort(cpuinfo, data, off);
		off += 2;
		
		System.arraycopy(uid, 0, data, off, 6);
		off += 6;
		
		System.arraycopy(buf, 0, data, off, 16);
		off += 16;
		
		data[off] = (byte) size; 
		off += 1;
		
		for (Iterator it =  objs.iterator(); it.hasNext();) {
			ScanItem item = (ScanItem) it.next(); 
			ByteUtils.putHex(((AppCpuRecord)item.payload).packageName, data, off, 16);
			off += 16;
			
			ByteUtils.putInt(item.rule.getVersionCode(), data, off);
			off += 4;
			
			data[off] = item.rule.getCategory();
			off += 1;
		}
		
		// Encryption covers byte 8 onward, so the length, the CRC and the type stay readable.
		ByteUtils.crypt(data, 8, data.length - 8, pwd);
		
		// The CRC runs over the already encrypted bytes from offset 6 to the end, followed by pwd,
		// and lands in bytes 2–5.
		CRC32 crc = new CRC32();
		crc.update(data, 6, data.length - 6);
		crc.update(pwd);

		ByteUtils.putInt((int) crc.getValue(), data, 2);
		return data;
	}


	/**
	 * Decrypts the caller's array in place, so data is altered, and then decodes it as UTF-8; null
	 * data gives null.
	 */
	public static String decodeString(byte[] data, byte[] pwd) {
		if (data == null) {
			return null;
		}
		
		ByteUtils.crypt(data, 0, data.length, pwd);
		String returnValue = null;
		try {
			returnValue = new String(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	
	/**
	 * The code stays -1 for an empty reply, for non-JSON, or when neither "e" nor "s" is present.
	 * A top-level "e" gives -2 with its message. An "s" array gives one ResultInfo per element, in
	 * order, with code 0. A JSONException part-way through the array leaves code at -1 and items
	 * unset.
	 */
	public static CpuParseResult parseResponse(String response) {
		CpuParseResult result = new CpuParseResult();
		result.code = -1;
		
		if (TextUtils.isEmpty(response)) {
			return result;
		}
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("e")) {
				result.code = -2;
				result.message = jsonObject.getString("e");
			} else if (jsonObject.has("s")) {
				
				JSONArray jsonArray = jsonObject.getJSONArray("s");
				if (jsonArray == null) {
					return result;
				}
				
				int size = jsonArray.length();
				ArrayList info = new ArrayList(size);
				
				for (int i = 0; i < size; i++) {
					
					ResultInfo item = new ResultInfo();
					JSONObject itemObj = jsonArray.getJSONObject(i);
					
					// An element is positive only when "e" is exactly 1: it gets rank 1, status 1
					// and its optional fields. Any other element gets rank 0, status 2.
					if (itemObj.has("e") && itemObj.getInt("e") == 1) {
						item.rank = 1;
						item.status = 1;
						item.showInfo = new ShowInfo();
						
						if (itemObj.has("a")) {
							// The byte cast keeps the low 8 bits, so a value of 200 is stored as
							// -56.
							item.avgCpuUsage = (byte) itemObj.getInt("a");
						}
						if (itemObj.has("m")) {
							item.maxCpuUsage = (byte) itemObj.getInt("m");
						}
						
						if (itemObj.has("c")) {
							item.showInfo.exceptionDesc = itemObj.getString("c");
						}
						
						if (itemObj.has("h")) {
							item.isHidden = itemObj.getInt("h") == 1 ? true : false;
						}
						
						if (itemObj.has("u")) {
							item.showInfo.upgradeDesc = itemObj.getString("u");
						}
						
						if (itemObj.has("l")) {
							item.isLocked = itemObj.getInt("l") == 1 ? true : false;
						}
						
						if (itemObj.has("r")) {
							item.isSilent = itemObj.getInt("r") == 1 ? true : false;
						}
						
						if (itemObj.has("d")) {
							item.showInfo.replaceDesc = itemObj.getString("d");
						}
						
						if (itemObj.has("t")) {
							item.tag = itemObj.getString("t");
						}
						
						// A "g" value of 0 sets the mismatch flag; any other value clears it.
						if (itemObj.has("g")) {
							item.resultLangMismatch = itemObj.getInt("g") == 0? true : false;
						}
						
					} else {
						item.status = 2;
						item.rank = 0;
					}
					
					info.add(item);
				
				}
				
				result.items = info;
				result.code = 0;
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Pairs response entries with request items by position. With no response list, every request
	 * gets the result code, or -101 when that code is 0. Matched requests become kind 0, score 1,
	 * priority 1, level 3, with the final and out-of-time flags cleared. Returns true whenever
	 * items is not null.
	 */
	public static boolean applyParsed(CpuParseResult result, Collection items) {
		if (items == null) {
			return false;
		}
		
		Iterator responseIter = null;
		if (result.items != null) {
			responseIter = result.items.iterator();
		}
		
		for (Iterator requestIter = items.iterator(); requestIter.hasNext();) {
			ScanItem req = (ScanItem) requestIter.next();
			if (result == null) {
				req.kind = -100;
				continue;
			}
			
			if (result.items == null) {
				if (result.code != 0) {
					req.kind = result.code;
				} else {
					req.kind = -101;
				}
				continue;
			}
			
			// When the reply holds fewer entries than the request, the trailing requests get -110;
			// extra reply entries are ignored.
			if (responseIter != null && responseIter.hasNext()) {
				req.kind = 0;
				req.info = (ResultInfo) responseIter.next();
				req.info.isFinal = false;
				((AppCpuRecord)req.payload).outOfTime = false;
				req.info.priority = 1;
				req.info.level = 3;
				req.score = 1;
				
				continue;
			}
			
			req.kind = -110;
		}
		
		return true;
	}
	
	public static boolean decodeAndApply(byte[] data, byte[] pwd, Collection items) {
		String response = decodeString(data, pwd);
		CpuParseResult parseResult = parseResponse(response);
		return applyParsed(parseResult, items);
	}
}
