/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

public class TransformationsBuilder {
	
}
