/*
 * Two sign placements, parsed and written as text by Format.
 */
package de.pelrefen.regionmarket.util;

public enum SignType {
	WALL,
	STANDING;
}
