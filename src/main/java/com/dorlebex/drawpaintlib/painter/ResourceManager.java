/*
 * Builds four 32-entry palettes (sprays, pencils, brushes and buckets) as lists of ColorResource,
 * each pairing an asset path under its own folder with a hex color. Every getter allocates a new
 * list and new entries on each call, so flags set on entries of one returned list are not seen in
 * lists from later calls. The first three palettes use the same colors in the same order, and the
 * bucket list differs only at its thirtieth entry. No state is shared between methods or between
 * calls.
 */
package com.dorlebex.drawpaintlib.painter;

import java.util.ArrayList;

/**
 * Only static methods and no fields, so nothing needs initializing before the getters are called.
 */
public class ResourceManager {

	/**
	 * SPRAYS COLORS
	 * */
	public static ArrayList<ColorResource> getSprayColorsResources() {
		// A fresh list per call means the caller owns the result and may reorder or mutate it
		// without affecting later calls.
		ArrayList<ColorResource> sprays = new ArrayList<>();
		// The list is created on the line above, so this condition holds on every call and the
		// entries below are always added.
		if (sprays.isEmpty()) {
			// Each constructor call parses its hex string through Color.parseColor, so all 32
			// colors are parsed again on every call; a malformed literal here would throw
			// IllegalArgumentException when the method runs, not at compile time.
			sprays.add(new ColorResource("spraycans/spray1.png", "#DBBA25"));
			sprays.add(new ColorResource("spraycans/spray2.png", "#FFE100"));
			sprays.add(new ColorResource("spraycans/spray3.png", "#FACB65"));
			sprays.add(new ColorResource("spraycans/spray4.png", "#EF8435"));
			sprays.add(new ColorResource("spraycans/spray5.png", "#D0021B"));
			sprays.add(new ColorResource("spraycans/spray6.png", "#D84E29"));
			sprays.add(new ColorResource("spraycans/spray7.png", "#C55827"));
			sprays.add(new ColorResource("spraycans/spray8.png", "#D05472"));
			sprays.add(new ColorResource("spraycans/spray9.png", "#E987A2"));
			sprays.add(new ColorResource("spraycans/spray10.png", "#F5D9EA"));
			sprays.add(new ColorResource("spraycans/spray11.png", "#CC77B0"));
			sprays.add(new ColorResource("spraycans/spray12.png", "#9E408D"));
			sprays.add(new ColorResource("spraycans/spray13.png", "#7C3D87"));
			sprays.add(new ColorResource("spraycans/spray14.png", "#A6B1E1"));
			sprays.add(new ColorResource("spraycans/spray15.png", "#175EAA"));
			sprays.add(new ColorResource("spraycans/spray16.png", "#77A0D7"));
			sprays.add(new ColorResource("spraycans/spray17.png", "#3FAAE9"));
			sprays.add(new ColorResource("spraycans/spray18.png", "#4ABBDE"));
			sprays.add(new ColorResource("spraycans/spray19.png", "#379FB7"));
			sprays.add(new ColorResource("spraycans/spray20.png", "#226353"));
			sprays.add(new ColorResource("spraycans/spray21.png", "#3A936B"));
			sprays.add(new ColorResource("spraycans/spray22.png", "#8BD841"));
			sprays.add(new ColorResource("spraycans/spray23.png", "#DFE244"));
			sprays.add(new ColorResource("spraycans/spray24.png", "#DFCE36"));
			sprays.add(new ColorResource("spraycans/spray25.png", "#8A7E67"));
			sprays.add(new ColorResource("spraycans/spray26.png", "#E2CEC6"));
			sprays.add(new ColorResource("spraycans/spray27.png", "#B5B6BA"));
			sprays.add(new ColorResource("spraycans/spray28.png", "#7A8087"));
			// The file numbers swap here: index 28 holds spray30 (white) and index 29 holds
			// spray29 (black), so for these two entries list position plus one does not equal the
			// number in the file name.
			sprays.add(new ColorResource("spraycans/spray30.png", "#FFFFFF"));
			sprays.add(new ColorResource("spraycans/spray29.png", "#000000"));
			sprays.add(new ColorResource("spraycans/spray31.png", "#664301"));
			sprays.add(new ColorResource("spraycans/spray32.png", "#501803"));
		}
		// Returns 32 entries, all with both flags false, as set by the ColorResource field
		// initializers.
		return sprays;
	}

	/**
	 * PENCILS COLORS
	 * */
	public static ArrayList<ColorResource> getPencilColorsResources() {
		// Same colors in the same order as the spray list, with paths under pencils/, and a new
		// list is built per call here too.
		ArrayList<ColorResource> pencils = new ArrayList<>();
		if (pencils.isEmpty()) {
			// Zero-based entry k pairs pencil{k+1}.png with the color at the same index in the
			// spray list, e.g. index 4 is pencil5.png with #D0021B, apart from the swapped entries
			// at indices 28 and 29.
			pencils.add(new ColorResource("pencils/pencil1.png", "#DBBA25"));
			pencils.add(new ColorResource("pencils/pencil2.png", "#FFE100"));
			pencils.add(new ColorResource("pencils/pencil3.png", "#FACB65"));
			pencils.add(new ColorResource("pencils/pencil4.png", "#EF8435"));
			pencils.add(new ColorResource("pencils/pencil5.png", "#D0021B"));
			pencils.add(new ColorResource("pencils/pencil6.png", "#D84E29"));
			pencils.add(new ColorResource("pencils/pencil7.png", "#C55827"));
			pencils.add(new ColorResource("pencils/pencil8.png", "#D05472"));
			pencils.add(new ColorResource("pencils/pencil9.png", "#E987A2"));
			pencils.add(new ColorResource("pencils/pencil10.png", "#F5D9EA"));
			pencils.add(new ColorResource("pencils/pencil11.png", "#CC77B0"));
			pencils.add(new ColorResource("pencils/pencil12.png", "#9E408D"));
			pencils.add(new ColorResource("pencils/pencil13.png", "#7C3D87"));
			pencils.add(new ColorResource("pencils/pencil14.png", "#A6B1E1"));
			pencils.add(new ColorResource("pencils/pencil15.png", "#175EAA"));
			pencils.add(new ColorResource("pencils/pencil16.png", "#77A0D7"));
			pencils.add(new ColorResource("pencils/pencil17.png", "#3FAAE9"));
			pencils.add(new ColorResource("pencils/pencil18.png", "#4ABBDE"));
			pencils.add(new ColorResource("pencils/pencil19.png", "#379FB7"));
			pencils.add(new ColorResource("pencils/pencil20.png", "#226353"));
			pencils.add(new ColorResource("pencils/pencil21.png", "#3A936B"));
			pencils.add(new ColorResource("pencils/pencil22.png", "#8BD841"));
			pencils.add(new ColorResource("pencils/pencil23.png", "#DFE244"));
			pencils.add(new ColorResource("pencils/pencil24.png", "#DFCE36"));
			pencils.add(new ColorResource("pencils/pencil25.png", "#8A7E67"));
			pencils.add(new ColorResource("pencils/pencil26.png", "#E2CEC6"));
			pencils.add(new ColorResource("pencils/pencil27.png", "#B5B6BA"));
			pencils.add(new ColorResource("pencils/pencil28.png", "#7A8087"));
			// As in the spray list, pencil30 precedes pencil29, so indices 28 and 29 carry file
			// numbers 30 and 29.
			pencils.add(new ColorResource("pencils/pencil30.png", "#FFFFFF"));
			pencils.add(new ColorResource("pencils/pencil29.png", "#000000"));
			pencils.add(new ColorResource("pencils/pencil31.png", "#664301"));
			pencils.add(new ColorResource("pencils/pencil32.png", "#501803"));
		}
		// Returns a new 32-entry list, so changing a flag on one entry leaves lists from other
		// calls unchanged.
		return pencils;
	}

	/**
	 * BRUSHES COLORS
	 * */
	public static ArrayList<ColorResource> getBrushesColorsResources() {
		// Third palette with identical colors; only the folder and file prefix differ, so the same
		// index gives the same color in the spray, pencil and brush lists.
		ArrayList<ColorResource> brushes = new ArrayList<>();
		if (brushes.isEmpty()) {
			// Paths are relative strings such as brushes/brush1.png; ColorResource stores them
			// unchanged, and nothing here checks that the file exists.
			brushes.add(new ColorResource("brushes/brush1.png", "#DBBA25"));
			brushes.add(new ColorResource("brushes/brush2.png", "#FFE100"));
			brushes.add(new ColorResource("brushes/brush3.png", "#FACB65"));
			brushes.add(new ColorResource("brushes/brush4.png", "#EF8435"));
			brushes.add(new ColorResource("brushes/brush5.png", "#D0021B"));
			brushes.add(new ColorResource("brushes/brush6.png", "#D84E29"));
			brushes.add(new ColorResource("brushes/brush7.png", "#C55827"));
			brushes.add(new ColorResource("brushes/brush8.png", "#D05472"));
			brushes.add(new ColorResource("brushes/brush9.png", "#E987A2"));
			brushes.add(new ColorResource("brushes/brush10.png", "#F5D9EA"));
			brushes.add(new ColorResource("brushes/brush11.png", "#CC77B0"));
			brushes.add(new ColorResource("brushes/brush12.png", "#9E408D"));
			brushes.add(new ColorResource("brushes/brush13.png", "#7C3D87"));
			brushes.add(new ColorResource("brushes/brush14.png", "#A6B1E1"));
			brushes.add(new ColorResource("brushes/brush15.png", "#175EAA"));
			brushes.add(new ColorResource("brushes/brush16.png", "#77A0D7"));
			brushes.add(new ColorResource("brushes/brush17.png", "#3FAAE9"));
			brushes.add(new ColorResource("brushes/brush18.png", "#4ABBDE"));
			brushes.add(new ColorResource("brushes/brush19.png", "#379FB7"));
			brushes.add(new ColorResource("brushes/brush20.png", "#226353"));
			brushes.add(new ColorResource("brushes/brush21.png", "#3A936B"));
			brushes.add(new ColorResource("brushes/brush22.png", "#8BD841"));
			brushes.add(new ColorResource("brushes/brush23.png", "#DFE244"));
			brushes.add(new ColorResource("brushes/brush24.png", "#DFCE36"));
			brushes.add(new ColorResource("brushes/brush25.png", "#8A7E67"));
			brushes.add(new ColorResource("brushes/brush26.png", "#E2CEC6"));
			brushes.add(new ColorResource("brushes/brush27.png", "#B5B6BA"));
			brushes.add(new ColorResource("brushes/brush28.png", "#7A8087"));
			// brush30 sits at index 28 ahead of brush29 at index 29, matching the order used in
			// the other lists.
			brushes.add(new ColorResource("brushes/brush30.png", "#FFFFFF"));
			brushes.add(new ColorResource("brushes/brush29.png", "#000000"));
			brushes.add(new ColorResource("brushes/brush31.png", "#664301"));
			brushes.add(new ColorResource("brushes/brush32.png", "#501803"));
		}
		return brushes;
	}

	/**
	 * BUCKETS COLORS
	 * */
	public static ArrayList<ColorResource> getBucketColorsResources() {
		// Fourth palette; unlike the others its entry at index 29 uses #1f1f1f instead of #000000,
		// so comparing colors across palettes by value gives a mismatch at that index only.
		ArrayList<ColorResource> buckets = new ArrayList<>();
		if (buckets.isEmpty()) {
			buckets.add(new ColorResource("buckets/bucket1.png", "#DBBA25"));
			buckets.add(new ColorResource("buckets/bucket2.png", "#FFE100"));
			buckets.add(new ColorResource("buckets/bucket3.png", "#FACB65"));
			buckets.add(new ColorResource("buckets/bucket4.png", "#EF8435"));
			buckets.add(new ColorResource("buckets/bucket5.png", "#D0021B"));
			buckets.add(new ColorResource("buckets/bucket6.png", "#D84E29"));
			buckets.add(new ColorResource("buckets/bucket7.png", "#C55827"));
			buckets.add(new ColorResource("buckets/bucket8.png", "#D05472"));
			buckets.add(new ColorResource("buckets/bucket9.png", "#E987A2"));
			buckets.add(new ColorResource("buckets/bucket10.png", "#F5D9EA"));
			buckets.add(new ColorResource("buckets/bucket11.png", "#CC77B0"));
			buckets.add(new ColorResource("buckets/bucket12.png", "#9E408D"));
			buckets.add(new ColorResource("buckets/bucket13.png", "#7C3D87"));
			buckets.add(new ColorResource("buckets/bucket14.png", "#A6B1E1"));
			buckets.add(new ColorResource("buckets/bucket15.png", "#175EAA"));
			buckets.add(new ColorResource("buckets/bucket16.png", "#77A0D7"));
			buckets.add(new ColorResource("buckets/bucket17.png", "#3FAAE9"));
			buckets.add(new ColorResource("buckets/bucket18.png", "#4ABBDE"));
			buckets.add(new ColorResource("buckets/bucket19.png", "#379FB7"));
			buckets.add(new ColorResource("buckets/bucket20.png", "#226353"));
			buckets.add(new ColorResource("buckets/bucket21.png", "#3A936B"));
			buckets.add(new ColorResource("buckets/bucket22.png", "#8BD841"));
			buckets.add(new ColorResource("buckets/bucket23.png", "#DFE244"));
			buckets.add(new ColorResource("buckets/bucket24.png", "#DFCE36"));
			buckets.add(new ColorResource("buckets/bucket25.png", "#8A7E67"));
			buckets.add(new ColorResource("buckets/bucket26.png", "#E2CEC6"));
			buckets.add(new ColorResource("buckets/bucket27.png", "#B5B6BA"));
			buckets.add(new ColorResource("buckets/bucket28.png", "#7A8087"));
			buckets.add(new ColorResource("buckets/bucket30.png", "#FFFFFF"));
			// The one color that differs from the other three lists; the six-digit form gets full
			// alpha from parseColor, so this is an opaque dark gray rather than black.
			buckets.add(new ColorResource("buckets/bucket29.png", "#1f1f1f"));
			buckets.add(new ColorResource("buckets/bucket31.png", "#664301"));
			buckets.add(new ColorResource("buckets/bucket32.png", "#501803"));
		}
		// As with the other getters, each call returns a separate list of 32 new entries.
		return buckets;
	}
}
