/*
 * Checks Format's conversions: periods between text and milliseconds, faces and sign types to text
 * and back, and the fallbacks for text it does not know.
 */
package de.pelrefen.regionmarket;

import static org.junit.Assert.assertEquals;

import de.pelrefen.regionmarket.util.Format;
import de.pelrefen.regionmarket.util.SignType;

import org.bukkit.block.BlockFace;
import org.junit.Test;

public class FormatTest {

    @Test
    public void periodsConvertToMillisAndBackInTheLargestWholeUnit() {
        // 1 d + 2 h + 3 m + 4 s = 86400000 + 7200000 + 180000 + 4000 = 93784000 ms.
        assertEquals(93784000L, Format.StringToMillis("1 d 2 h 3 m 4 s"));
        // Each value is 1 ms short of the next unit, so it shows in the unit below, rounded down.
        // The expected hours text ends in a space.
        assertEquals("59 seconds", Format.millisToString(59999));
        assertEquals("59 minutes", Format.millisToString(3599999));
        assertEquals("23 hours ", Format.millisToString(86399999));
        assertEquals("2 days", Format.millisToString(2 * 86400000L));
    }

    @Test
    public void facesAndSignTypesRoundTripAndFallBack() {
        for (BlockFace face : BlockFace.values()) {
            assertEquals(face, Format.stringToFace(Format.faceToString(face)));
        }
        // Unknown text falls back to NORTH for a face and, further down, to WALL for a sign type.
        assertEquals(BlockFace.NORTH, Format.stringToFace("?"));
        assertEquals(BlockFace.SOUTH, Format.reverse(BlockFace.NORTH));
        assertEquals(BlockFace.WEST, Format.reverse(BlockFace.EAST));
        assertEquals(BlockFace.NORTH, Format.reverse(BlockFace.SOUTH));
        assertEquals(BlockFace.EAST, Format.reverse(BlockFace.WEST));
        for (SignType type : SignType.values()) {
            assertEquals(type, Format.typeFromString(Format.stringFromType(type)));
        }
        assertEquals(SignType.WALL, Format.typeFromString("?"));
    }
}
