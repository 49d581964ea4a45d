/*
 * Holds one magnetic-stripe read as an immutable result. The one-argument constructor builds a
 * result of the given type with every other field null or 0, for failures. The ten-argument
 * constructor always marks the result SUCCESS. Both go through the private constructor, so data
 * only ever comes with SUCCESS.
 */
package com.newland.mpos.payswiff.mtype.module.common.swiper;

import com.newland.mpos.payswiff.mtype.ModuleType;

/**
 * A magnetic-stripe read: the tracks (encrypted when the read asked for it), the account, expiry and service
 * code.
 */
public class SwipResult {

	/** Bits of validTracks: track 1, 2 and 3 present. */
	public static final int TRACK1 = 0x01;
	public static final int TRACK2 = 0x02;
	public static final int TRACK3 = 0x04;

	private final SwipResultType rsltType;
	/**
	 * An OR of the TRACK constants. For example, reading tracks 1 and 2 gives 0x01 | 0x02 = 0x03,
	 * and a failure result holds 0.
	 */
	private final int validTracks;
	private final ModuleType readModel;
	private final byte[] firstTrackData;
	private final byte[] secondTrackData;
	private final byte[] thirdTrackData;
	private final byte[] ksn;
	private final String account;
	private final String validDate;
	private final String serviceCode;
	private final byte[] extInfo;

	/**
	 * Passing SUCCESS here gives a success with no data, so check validTracks rather than the type
	 * alone before reading tracks.
	 */
	public SwipResult(SwipResultType rsltType) {
		this(rsltType, 0, null, null, null, null, null, null, null, null, null);
	}

	public SwipResult(int validTracks, ModuleType readModel, byte[] firstTrackData, byte[] secondTrackData,
			byte[] thirdTrackData, byte[] ksn, String account, String validDate, String serviceCode, byte[] extInfo) {
		this(SwipResultType.SUCCESS, validTracks, readModel, firstTrackData, secondTrackData, thirdTrackData, ksn,
				account, validDate, serviceCode, extInfo);
	}

	private SwipResult(SwipResultType rsltType, int validTracks, ModuleType readModel, byte[] firstTrackData,
			byte[] secondTrackData, byte[] thirdTrackData, byte[] ksn, String account, String validDate,
			String serviceCode, byte[] extInfo) {
		this.rsltType = rsltType;
		this.validTracks = validTracks;
		this.readModel = readModel;
		this.firstTrackData = firstTrackData;
		this.secondTrackData = secondTrackData;
		this.thirdTrackData = thirdTrackData;
		this.ksn = ksn;
		this.account = account;
		this.validDate = validDate;
		this.serviceCode = serviceCode;
		this.extInfo = extInfo;
	}

	public SwipResultType getRsltType() {
		return rsltType;
	}

	public int getValidTracks() {
		return validTracks;
	}

	public ModuleType getReadModel() {
		return readModel;
	}

	public byte[] getFirstTrackData() {
		return firstTrackData;
	}

	public byte[] getSecondTrackData() {
		return secondTrackData;
	}

	public byte[] getThirdTrackData() {
		return thirdTrackData;
	}

	public byte[] getKsn() {
		return ksn;
	}

	public String getAccount() {
		return account;
	}

	public String getValidDate() {
		return validDate;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public byte[] getExtInfo() {
		return extInfo;
	}
}
