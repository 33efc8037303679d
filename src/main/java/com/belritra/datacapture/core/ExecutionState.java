/*
 * Two-valued state, IDLE or EXECUTING; no transitions are defined here.
 */
package com.belritra.datacapture.core;

public enum ExecutionState {
    IDLE,
    EXECUTING
}
