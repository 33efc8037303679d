/*
 * Declares no members; implementing types gain only this marker type.
 */
package com.belritra.datacapture.core;

public interface ConfigMarker {
}
