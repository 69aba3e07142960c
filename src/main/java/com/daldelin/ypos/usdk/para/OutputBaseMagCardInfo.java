package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Holds up to three magnetic tracks and their presence flags; array index 0 is track 1.
 */
public class OutputBaseMagCardInfo extends BaseDecoration{
	/** Constructor. */
	public OutputBaseMagCardInfo() {
		super();
	}
	
	/** Constructor
	 * @param intent Intent Decoration
	 * */
	public OutputBaseMagCardInfo(Intent intent) {
		super(intent);
	}
	
	/** Magnetic information. @see {@link #setTracks(String[])} */
	public static final String TRACK_FLAG = "tracks";
	/**
	 * Set track information. <br>
	 * the orders of track is track1, track2, track3.
	 *
	 * @param track the track information, like {"track1 data", "track2 data", "track3 data"}
	 * @return The magnetic card information.
	 */
	public OutputBaseMagCardInfo setTracks(String[] track) {
		intent.putExtra(TRACK_FLAG, track);
		return this;
	}
	
	/** 
	 * Get track information. <br>
	 * the orders of track is track1, track2, track3.
	 *
	 * @return track information, like {"track1 data", "track2 data", "track3 data"}
	 */
	public String[] getTracks() {
		return intent.getStringArrayExtra(TRACK_FLAG);	
	}
	
	/** 
	 * Get one track information. <br>
	 *
	 * @param trackNo The track number. The scope is from 1 to 3.
	 * @return The specify track information
	 */
	public String getTrack(int trackNo) {
		// Track numbers outside 1..3 give null instead of an index error.
		if ((trackNo < 1) || (3 < trackNo)) {
			return null;
		}
		String[] temp = getTracks();
		if (temp == null) {
			return null;
		}
		// The track number is 1-based, so getTrack(2) returns temp[1]; the stored array must hold
		// at least trackNo entries.
		return temp[trackNo - 1];
	}
	
	/** The flag for check the track exist. @see {@link #setHasTracks(boolean[])}*/
	public static final String HAS_TRACK_FLAG = "hasTrack";
	/**
	 * Set the track exist flag.<br>
	 *
	 * @param hasTrack Does the mag card has the track. {hasTrack1, hasTrack2, hasTrack3}
	 * @return The magnetic card information.
	 */
	public OutputBaseMagCardInfo setHasTracks(boolean[] hasTrack) {
		intent.putExtra(HAS_TRACK_FLAG, hasTrack);
		return this;
	}
	
	/**
	 * Get the track exist flag.<br>
	 *
	 * @return Does the mag card has the track. {hasTrack1, hasTrack2, hasTrack3}
	 */
	public boolean[] getHasTracks() {
		return intent.getBooleanArrayExtra(HAS_TRACK_FLAG);
	}
	
	/** 
	 * Does the mag card has the track.<br>
	 *
	 * @param trackNo The track number. The scope is from 1 to 3.
	 * @return Does the mag card has the specify track.
	 */
	public boolean hasTrack(int trackNo) {
		// An out-of-range number and a missing flag array both count as no track.
		if ((trackNo < 1) || (3 < trackNo)) {
			return false;
		}
		boolean[] temp = getHasTracks();
		if (temp == null) {
			return false;
		}
		// Same 1-based mapping as getTrack, so hasTrack(3) reads temp[2].
		return temp[trackNo - 1];
	}

}
