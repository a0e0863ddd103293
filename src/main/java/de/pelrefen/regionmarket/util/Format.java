/*
 * Converts between durations and short text, and between block faces or sign types and their
 * config spellings. millisToString and StringToMillis are not inverses. The first renders one
 * truncated unit, and the second sums tokens such as "2 h 30 m". ago wraps millisToString for
 * statement display. The face and type parsers fall back to NORTH or WALL on unknown input instead
 * of failing.
 */
package de.pelrefen.regionmarket.util;

import org.bukkit.block.BlockFace;

public class Format {

	/**
	 * Keeps only the largest whole unit. 90,000 ms is 90 secs, so it returns "1 minutes".
	 * 7,200,000 ms gives 120 mins and then 2 hours. Negative input stays below 60 and comes out as
	 * negative seconds.
	 */
	public static String millisToString(long millis) {
		int secs = (int) (millis / 1000L);
		if (secs < 60) {
			return secs + " seconds";
		}
		int mins = secs / 60;
		if (mins < 60) {
			return mins + " minutes";
		}
		int hours = mins / 60;
		if (hours < 24) {
			return hours + " hours ";
		}
		int days = hours / 24;
		return days + " days";
		
	}
	
	/**
	 * Expects single-space tokens, with each unit letter s, m, h or d following its number. "2 h
	 * 30 m" gives 7,200,000 + 1,800,000 = 9,000,000. Repeated units add up and numbers with no
	 * unit are ignored. A unit as the first token reads index -1 and throws, and a non-integer
	 * number throws NumberFormatException.
	 */
	public static long StringToMillis(String string) throws NumberFormatException {
		long millis = 0L;
		String[] split = string.split(" ");
		for (int i = 0; i < split.length; i++) {
			if (split[i].equalsIgnoreCase("s")) {
				int secs = Integer.parseInt(split[i - 1]);
				millis += secs*1000;
			}
			if (split[i].equalsIgnoreCase("m")) {
				int mins = Integer.parseInt(split[i - 1]);
				millis += mins*60*1000;
			}
			if (split[i].equalsIgnoreCase("h")) {
				int hours = Integer.parseInt(split[i - 1]);
				millis += hours*60L*60*1000;
			}
			if (split[i].equalsIgnoreCase("d")) {
				int days = Integer.parseInt(split[i - 1]);
				millis += days*24L*60*60*1000;
			}
		}
		return millis;
	}

	public static String ago(long millis) {
		return millisToString(millis) + " ago";
	}
	
	
	/**
	 * Matches the sixteen compass abbreviations without regard to case. Anything else maps to
	 * NORTH.
	 */
	public static BlockFace stringToFace(String face) {
		if (face.equalsIgnoreCase("N")) {
			return BlockFace.NORTH;
		} else if (face.equalsIgnoreCase("NE")) {
			return BlockFace.NORTH_EAST; 
		} else if (face.equalsIgnoreCase("NNE")) {
			return BlockFace.NORTH_NORTH_EAST;
		} else if (face.equalsIgnoreCase("NW")) {
			return BlockFace.NORTH_WEST; 
		} else if (face.equalsIgnoreCase("NNW")) {
			return BlockFace.NORTH_NORTH_WEST; 
		} else if (face.equalsIgnoreCase("E")) {
			return BlockFace.EAST; 
		} else if (face.equalsIgnoreCase("ENE")) {
			return BlockFace.EAST_NORTH_EAST; 
		} else if (face.equalsIgnoreCase("ESE")) {
			return BlockFace.EAST_SOUTH_EAST;
		} else if (face.equalsIgnoreCase("W")) {
			return BlockFace.WEST;
		} else if (face.equalsIgnoreCase("WNW")) {
			return BlockFace.WEST_NORTH_WEST;
		} else if (face.equalsIgnoreCase("WSW")) {
			return BlockFace.WEST_SOUTH_WEST;
		} else if (face.equalsIgnoreCase("S")) {
			return BlockFace.SOUTH;
		} else if (face.equalsIgnoreCase("SE")) {
			return BlockFace.SOUTH_EAST;
		} else if (face.equalsIgnoreCase("SSE")) {
			return BlockFace.SOUTH_SOUTH_EAST;
		} else if (face.equalsIgnoreCase("SW")) {
			return BlockFace.SOUTH_WEST;
		} else if (face.equalsIgnoreCase("SSW")) {
			return BlockFace.SOUTH_SOUTH_WEST;
		} else {
			return BlockFace.NORTH;
		}
	}

	/**
	 * Inverse of stringToFace for the same sixteen faces. Any other face, such as UP or DOWN,
	 * comes out as "N".
	 */
	public static String faceToString(BlockFace face) {
		switch (face) {
			case EAST:
				return "E";
			case EAST_NORTH_EAST:
				return "ENE";
			case EAST_SOUTH_EAST:
				return "ESE";
			case NORTH:
				return "N";
			case NORTH_EAST:
				return "NE";
			case NORTH_NORTH_EAST:
				return "NNE";
			case NORTH_NORTH_WEST:
				return "NNW";
			case NORTH_WEST:
				return "NW";
			case SOUTH:
				return "S";
			case SOUTH_EAST:
				return "SE";
			case SOUTH_SOUTH_EAST:
				return "SSE";
			case SOUTH_SOUTH_WEST:
				return "SSW";
			case SOUTH_WEST:
				return "SW";
			case WEST:
				return "W";
			case WEST_NORTH_WEST:
				return "WNW";
			case WEST_SOUTH_WEST:
				return "WSW";
			default:
				return "N";
		}
	}
	
	/**
	 * Unknown text falls back to WALL, the same as stringFromType's default.
	 */
	public static SignType typeFromString(String type) {
		if (type.equalsIgnoreCase("WALL")) {
			return SignType.WALL;
		} else if (type.equalsIgnoreCase("STANDING")){
			return SignType.STANDING;
		} else {
			return SignType.WALL;
		}
	}
	
	public static String stringFromType(SignType type) {
		switch (type) {
			case STANDING:
				return "STANDING";
			case WALL:
				return "WALL";
			default:
				return "WALL";
		}
	}
	
	/**
	 * Only the four cardinal faces are flipped. Any other face, e.g. NORTH_EAST, returns NORTH
	 * rather than SOUTH_WEST.
	 */
	public static BlockFace reverse(BlockFace face) {
		switch (face) {
			case EAST:
				return BlockFace.WEST;
			case NORTH:
				return BlockFace.SOUTH;
			case SOUTH:
				return BlockFace.NORTH;
			case WEST:
				return BlockFace.EAST;
			default:
				return BlockFace.NORTH;
				
		}
	}
}
